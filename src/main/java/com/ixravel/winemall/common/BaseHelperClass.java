package com.ixravel.winemall.common;

import android.app.Activity;

import com.example.framwork.base.QuickActivity;
import com.ixravel.winemall.model.UserInfo;

/**
 * Per-screen helper: keeps the screen's current user and closes the screen's dialog when the
 * screen goes.
 */
public class BaseHelperClass {
    private final Activity activity;
    private UserInfo userInfo;

    public BaseHelperClass(Activity activity) {
        this.activity = activity;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void dismissDialog() {
        if (activity instanceof QuickActivity) {
            ((QuickActivity) activity).dismissQuickDialog();
        }
    }
}
