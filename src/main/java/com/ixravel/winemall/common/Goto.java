package com.ixravel.winemall.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixravel.winemall.ui.WebViewActivity;
import com.ixravel.winemall.ui.account.LoginActivity;

/**
 * Navigation shared by many screens.
 */
public class Goto {

    public static void goLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Opens url in the in-app web page, with a title bar of colour barBg and back icon backIcon,
     * shown when showTitleBar is true.
     */
    public static void toWebView(Context context, String title, String url, int barBg, int backIcon, boolean showTitleBar) {
        WebViewActivity.forward(context, title, url, barBg, backIcon, showTitleBar);
    }

    /**
     * Opens the dialer with the number.
     */
    public static void toDialMobile(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
