/*
 * Serializable registration body with the mobile number, the SMS code and a password entered
 * twice.
 */
package com.ixravel.winemall.model.requestmodel;

import java.io.Serializable;

public class RegisterRequest implements Serializable {
    public String mobile;
    public String sms_code;
    public String password_again;
    public String password;

    public RegisterRequest(String mobile, String codeStr, String tempNum, String repeatNum) {
        this.mobile = mobile;
        this.sms_code = codeStr;
        // The argument order differs from the field order. The third argument becomes password and
        // the fourth password_again, so new RegisterRequest(m, c, "a", "b") sets password to "a"
        // and password_again to "b".
        this.password_again = repeatNum;
        this.password = tempNum;
    }
}
