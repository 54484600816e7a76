/*
 * One wallet record carrying both summary amounts and transaction-row fields. WalletListAdapter
 * reads the row fields and uses tx_type 2 and status 1 to choose colours.
 */
package com.ixravel.winemall.ui.Mine.model;

import java.io.Serializable;

public class MineWalletInfo implements Serializable{
    public String month_amount;
    public String today_amount;
    public String total_amount;
    public String trans_id;
    public String title;
    public String status_name;
    public String format_upd_time;
    public String postal_amount;
    public int tx_type;
    public int type;
    public int status;
}
