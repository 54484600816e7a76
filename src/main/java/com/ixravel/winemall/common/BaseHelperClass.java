package com.ixravel.winemall.common;

import android.app.Activity;
import android.app.Dialog;

import com.ixravel.winemall.model.UserInfo;

/**
 * Per-screen helper: keeps the screen's current user and closes the helper's dialog when the
 * screen goes.
 */
public class BaseHelperClass {
    private UserInfo userInfo;
    private Dialog dialog;

    public BaseHelperClass(Activity activity) {
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
