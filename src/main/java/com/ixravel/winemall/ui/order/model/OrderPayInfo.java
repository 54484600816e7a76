/*
 * Holds one order's payment values, with the amounts and balance as longs and the id as a string.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;

public class OrderPayInfo implements Serializable{

    public String order_id;
    public long pay_amount;
    public int pay_type;
    public long format_balance;
    public long format_pay_amount;
}
