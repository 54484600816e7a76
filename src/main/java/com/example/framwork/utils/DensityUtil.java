package com.example.framwork.utils;

import android.content.Context;

public class DensityUtil {
    private static DensityUtil instance;

    public static synchronized DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }
        return instance;
    }

    /**
     * dp × density, rounded: 40dp at density 3 gives 120px.
     */
    public int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The display width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
