package com.ixravel.winemall.model.requestmodel;

import java.io.Serializable;

/**
 * Serializable request body naming an order, a refund reason and a goods string.
 */
public class AfterServiceRequest implements Serializable{
    public String order_id;
    public String refund_reason;
    public String order_goods_str;
}
