package com.ixravel.winemall.model.requestmodel;

import java.io.Serializable;

/**
 * Serializable request body pairing an openid with a mobile number and an SMS code.
 */
public class BindingLoginRequest implements Serializable{
    public String openid;
    public String mobile;
    public String sms_code;
}
