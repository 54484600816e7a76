package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;

/**
 * A coupon usable on the order being confirmed (customerAPI/order/buildOrderVO). Amounts in fen.
 */
public class orderCoupon implements Serializable {
    public Integer id;
    public String title;
    public Integer discount;
    /**
     * The goods amount the order must reach for the coupon to apply.
     */
    public Integer fullAmount;
    public String endTime;
}
