/*
 * Serializable login body that holds a mobile number and a password, plus an SMS code field.
 */
package com.ixravel.winemall.model.requestmodel;

import java.io.Serializable;

/**
 * 密码登陆
 */

public class PsdLoginRequest implements Serializable{
    public String mobile;
    public String password;
    public String sms_code;
}
