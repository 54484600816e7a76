/*
 * Pairs a WXPayInfo payload with an alipay_url string; unlike its neighbours, it does not
 * implement Serializable.
 */
package com.ixravel.winemall.ui.order.model;

import com.ixravel.winemall.wxpay.WXPayInfo;

public class PayInfo {

    public WXPayInfo wxpay_data;
    public String alipay_url;
}
