/*
 * Serializable error payload holding one login-redirect flag.
 */
package com.ixravel.winemall.common;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

    // 0:表示不进行跳转
    public int is_need_jump_login;
}
