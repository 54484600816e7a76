package com.ixravel.winemall.model.requestmodel;

import java.io.Serializable;

/**
 * Serializable order-creation request: goods string, address and coupon ids, remarks, a point-use
 * flag, the amount paid as a long and an extra params string.
 */
public class CreateOrderRequest  implements Serializable{
    public String goods_str;
    public int addressId;
    public String couponId;
    public String remarks;
    public String isUsePoint;
    public long pay_amount;
    public String params;
    public int address_id;

}
