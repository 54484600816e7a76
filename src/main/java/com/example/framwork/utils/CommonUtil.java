package com.example.framwork.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.widget.TextView;

public class CommonUtil {

    /**
     * Underlines the text, for link-like labels.
     */
    public static void setFlags(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The installed versionName, or "0" when it cannot be read. Never null.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
