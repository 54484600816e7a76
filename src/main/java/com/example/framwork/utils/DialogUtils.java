/*
 * Every factory method goes through build, which sets the content, removes the title and window
 * padding, sets gravity, and sizes the window. The centre and bottom variants differ only in
 * gravity and width. getListDialog creates its rows in code and then caps the window height. One
 * lazily created instance serves all callers and holds no state of its own.
 */
package com.example.framwork.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.framwork.bean.DialogListInfo;

import java.util.List;

/**
 * Builds plain dialogs without a title on a transparent window. None of them is shown here.
 */
public class DialogUtils {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static DialogUtils instance;

    public interface OnItemClickListener {
        void itemClickListener(DialogListInfo info, int pos);
    }

    /**
     * synchronized, so two threads calling this at once cannot each create an instance.
     */
    public static synchronized DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public Dialog getCenterDialog(Context context, @LayoutRes int layout) {
        return build(context, inflate(context, layout), Gravity.CENTER);
    }

    /**
     * Neither back nor a touch outside closes it.
     */
    public Dialog getCenterNoCancelDialog(Context context, @LayoutRes int layout) {
        Dialog dialog = getCenterDialog(context, layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public Dialog getBottomDialog(Context context, @LayoutRes int layout) {
        return build(context, inflate(context, layout), Gravity.BOTTOM);
    }

    /**
     * The view is used as given; because setContentView adds it to the window, it must not already
     * have a parent.
     */
    public Dialog getBottomDialog(Context context, View view) {
        return build(context, view, Gravity.BOTTOM);
    }

    /**
     * A bottom list with one row per item showing getContent(). A tap calls back, then dismisses.
     */
    public Dialog getListDialog(Context context, List<? extends DialogListInfo> list, OnItemClickListener listener) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        // The rows sit inside a ScrollView, so a list taller than the capped height scrolls.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        // The dialog is built before the rows exist so each row's click listener can capture it
        // and call dismiss.
        Dialog dialog = build(context, scroll, Gravity.BOTTOM);
        // Each row gets 14dp of padding on every side: at density 3 that is 14 × 3 + 0.5 = 42.5,
        // truncated to 42px.
        int pad = dp(context, 14);
        for (int i = 0; i < list.size(); i++) {
            final DialogListInfo info = list.get(i);
            // Copied into a final local so the lambda reports this row's index.
            final int pos = i;
            TextView row = new TextView(context);
            row.setText(info.getContent());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setTextColor(0xFF333333);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemClickListener(info, pos);
                }
                dialog.dismiss();
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A 1px grey line follows every row, including the last one.
            View line = new View(context);
            line.setBackgroundColor(0xFFEEEEEE);
            rows.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps a long list from covering the whole screen.
        int max = context.getResources().getDisplayMetrics().heightPixels * 3 / 5;
        // Measuring at full screen width with unbounded height gives the list's natural height
        // before the dialog is shown.
        rows.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // This only shrinks the window: a shorter list keeps the WRAP_CONTENT height from build.
        // For example, on a 2000px-high screen the cap is 1200px.
        if (rows.getMeasuredHeight() > max) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, max);
        }
        return dialog;
    }

    /**
     * Inflating with a null parent drops the root's layout_ attributes, so the window size set in
     * build applies instead.
     */
    private static View inflate(Context context, int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * Center dialogs take 4/5 of the screen width, bottom ones all of it.
     */
    private static Dialog build(Context context, View content, int gravity) {
        // requestWindowFeature must run before setContentView, or the platform throws.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // A transparent background and zero decor padding leave the content's own background and
        // edges as the dialog's visible shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(gravity);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // On a 1080px-wide screen, a centre dialog is 1080 × 4 / 5 = 864px wide; height always
        // wraps the content.
        window.setLayout(gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT : width * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Uses the same rounding as DensityUtil.dip2px: dp × density + 0.5, truncated.
     */
    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
