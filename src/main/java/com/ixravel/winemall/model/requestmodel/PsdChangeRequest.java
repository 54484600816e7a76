/*
 * Password-change request body whose constructor fills the old, new and repeated password fields
 * in the order given.
 */
package com.ixravel.winemall.model.requestmodel;

public class PsdChangeRequest {
    //旧密码
    public String ori_password;
    //新密码
    public String new_password;
    //重复输入密码
    public String password_again;

    public PsdChangeRequest(String oldPsd, String newPsd, String rePsd) {
        this.ori_password = oldPsd;
        this.new_password = newPsd;
        this.password_again = rePsd;
    }

}
