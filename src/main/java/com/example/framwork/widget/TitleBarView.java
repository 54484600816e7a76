/*
 * Builds the bar in code: a square back icon at the left, a single-line centred title, and a
 * right-aligned row holding a padded text and an icon that stays hidden until an image is set.
 * Every part is 48 dp tall. The getters hand out the views so callers can attach click listeners
 * or restyle them.
 */
package com.example.framwork.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The default title bar of a QuickActivity: back icon on the left, title in the centre, a text
 * and an icon on the right.
 */
public class TitleBarView extends RelativeLayout {
    private final ImageView leftRes;
    private final TextView centerTxt;
    private final TextView rightTxt;
    private final ImageView rightResMost;

    public TitleBarView(Context context) {
        super(context);
        // Every child uses this height, so the bar is at least 48 dp tall.
        int height = dp(48);
        setMinimumHeight(height);
        leftRes = new ImageView(context);
        leftRes.setScaleType(ImageView.ScaleType.CENTER);
        leftRes.setContentDescription("返回");
        addView(leftRes, new LayoutParams(height, height));

        centerTxt = new TextView(context);
        centerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTxt.setTextColor(Color.BLACK);
        centerTxt.setSingleLine(true);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centred on the whole bar rather than between the side parts, so a long title can run
        // under them.
        center.addRule(CENTER_IN_PARENT);
        centerTxt.setGravity(Gravity.CENTER);
        addView(centerTxt, center);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightTxt = new TextView(context);
        rightTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTxt.setPadding(dp(12), 0, dp(12), 0);
        rightTxt.setGravity(Gravity.CENTER);
        right.addView(rightTxt, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
        rightResMost = new ImageView(context);
        rightResMost.setScaleType(ImageView.ScaleType.CENTER);
        rightResMost.setVisibility(GONE);
        right.addView(rightResMost, new LinearLayout.LayoutParams(height, height));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 48 dp at density 1.33 gives 63.84 + 0.5,
        // stored as 64.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLeftRes(int resId) {
        leftRes.setImageResource(resId);
    }

    public View getLeftRes() {
        return leftRes;
    }

    public TextView getCenter_txt() {
        return centerTxt;
    }

    public TextView getRightTxt() {
        return rightTxt;
    }

    public void setRightText(String text) {
        rightTxt.setText(text);
    }

    public void setRightMostRes(int resId) {
        rightResMost.setImageResource(resId);
        // Setting an image is what makes this icon appear, since the constructor hides it.
        rightResMost.setVisibility(VISIBLE);
    }

    public View getRightResMost() {
        return rightResMost;
    }
}
