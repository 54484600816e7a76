/*
 * Plain request body carrying only the mobile number and the SMS code for a login.
 */
package com.ixravel.winemall.model.requestmodel;

/**
 * 验证码登陆
 */

public class CodeLoginRequest {
    public String mobile;
    public String sms_code;
}
