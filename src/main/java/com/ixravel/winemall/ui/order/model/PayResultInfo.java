/*
 * Reports a payment outcome through one constructor: a success flag, an error text, a price string
 * and the order id.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;

public class PayResultInfo implements Serializable{

    /**
     * 是否成功
     */
    public boolean is_success;
    /**
     * 错误原因
     */
    public String error_str;
    /**
     * 支付价格
     */
    public String price;
    /**
     * 订单id
     */
    public String order_id;

    /**
     * Stores all four values exactly as given, with no checks.
     */
    public PayResultInfo(boolean is_success, String error_str, String price, String order_id) {
        this.is_success = is_success;
        this.error_str = error_str;
        this.price = price;
        this.order_id = order_id;
    }
}
