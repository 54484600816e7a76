/*
 * Holds fee totals as boxed Integers that stay null when unset, with coupon_discount as a String
 * and a list of orderCoupon entries.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;
import java.util.List;

public class ProjectRunFee implements Serializable{

    public Integer usepoints;
    public Integer freight_fee;
    public Integer order_amount;
    public Integer pay_amount;
    public String postFeeText;
    public String coupon_discount;
    public List<orderCoupon> orderCouponList;
}
