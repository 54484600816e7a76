/*
 * WeChat Pay parameters as parsed by Gson; WXPayUtils copies each field into a PayReq.
 */
package com.ixravel.winemall.wxpay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat Pay parameters from order/doPay (wxpay_data).
 */
public class WXPayInfo implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * package is a Java keyword, so the JSON key is mapped onto packageValue.
     */
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
