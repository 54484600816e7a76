/*
 * Withdrawal data built by WithdrawActivity: type 1 or 3, the amount already multiplied by 100 as
 * text (or empty), the real name and the account.
 */
package com.ixravel.winemall.ui.joinin.model;

public class WithdrawRequest {
    public int type;
    public String amount;
    public String realname;
    public String account;

    public WithdrawRequest(int type, String amount, String realname, String account) {
        this.type = type;
        this.amount = amount;
        this.realname = realname;
        this.account = account;
    }
}
