package com.ixravel.winemall.common;

import android.app.Activity;

import com.example.framwork.base.QuickActivity;
import com.ixravel.winemall.model.UserInfo;

/**
 * Per-screen helper: closes the screen's dialog when the screen goes.
 */
public class BaseHelperClass {
    private final Activity activity;

    public BaseHelperClass(Activity activity) {
        this.activity = activity;
    }

    /** The screens hand over their user; the helper needs none of it. */
    public void setUserInfo(UserInfo userInfo) {
    }

    public void dismissDialog() {
        if (activity instanceof QuickActivity) {
            ((QuickActivity) activity).dismissQuickDialog();
        }
    }
}
