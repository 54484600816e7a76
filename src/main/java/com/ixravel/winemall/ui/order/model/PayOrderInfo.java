/*
 * Holds an order's id and number, plus its payable amount and balance as preformatted strings.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;

public class PayOrderInfo implements Serializable{

    public String order_id;
    public String order_num;
    public String format_pay_amount;
    public String format_balance;

}
