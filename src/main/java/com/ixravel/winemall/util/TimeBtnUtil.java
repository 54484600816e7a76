/*
 * Puts a verification-code TimeButton into one of four looks, each with white text: disabled on
 * gray, or on blue disabled, enabled, or disabled with its current label kept.
 * setCodeBtnRunNoEnable and setCodeBtnEnable call the button's onDestroy() before restyling it,
 * and the three methods that set a label all reset it to 发送验证码.
 */
package com.ixravel.winemall.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.example.framwork.widget.TimeButton;
import com.ixravel.winemall.R;

/**
 * 描述：时间按钮的使用
 */
public class TimeBtnUtil {
    public static void setCodeBtnNoEnable(Context context, TimeButton timeBtn) {
        timeBtn.setEnabled(false);
        timeBtn.setText("发送验证码");
        timeBtn.setBackgroundResource(R.drawable.shape_gray_99);
        timeBtn.setTextColor(ContextCompat.getColor(context,R.color.white));
    }

    public static void setCodeBtnRunNoEnable(Context context, TimeButton timeBtn) {
        timeBtn.onDestroy();
        timeBtn.setEnabled(false);
        timeBtn.setText("发送验证码");
        timeBtn.setBackgroundResource(R.drawable.shape_blue_99);
        timeBtn.setTextColor(ContextCompat.getColor(context,R.color.white));
    }

    public static void setCodeBtnEnable(Context context, TimeButton timeBtn) {
        timeBtn.onDestroy();
        timeBtn.setBackgroundResource(R.drawable.shape_blue_99);
        timeBtn.setText("发送验证码");
        timeBtn.setTextColor(ContextCompat.getColor(context,R.color.white));
        // Enabling is the last step, after onDestroy() and the restyle.
        timeBtn.setEnabled(true);
    }

    public static void setCodeBtnRunEnable(Context context, TimeButton timeBtn) {
        timeBtn.setBackgroundResource(R.drawable.shape_blue_99);
        timeBtn.setTextColor(ContextCompat.getColor(context,R.color.white));
        // Unlike the other three, this leaves the text untouched, so whatever label the button
        // shows stays.
        timeBtn.setEnabled(false);
    }
}
