/*
 * Holds one entry of an invoice order listing as plain public String fields with no logic;
 * InvoiceOrderListBean collects these entries into a list.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;

public class InvoiceOrderInfo implements Serializable{

    public String invoice_order_id;
    public String invoice_order_num;
    public String order_str;
    public String invoice_type;
    public String invoice_name;
    public String format_amount;
    public String status;
    public String status_name;
    public String format_add_time;

}
