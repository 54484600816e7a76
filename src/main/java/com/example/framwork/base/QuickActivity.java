/*
 * Gives each screen a fixed start-up path, an optional title bar wrapped around its layout, toast
 * helpers and a two-button dialog built in code. Subclasses supply the layout id, intent parsing
 * and view setup, and may override the empty hooks. onDestroy undoes the EventBus registration,
 * the ButterKnife binding and the activity stack entry. buildTwoBtnDialog is static so that
 * QuickFragment builds the same dialog.
 */
package com.example.framwork.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.widget.TitleBarView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import es.dmoral.toasty.Toasty;

/**
 * Base activity. onCreate runs: hideStatusBar, mActivity and the activity stack, initPUserInfo,
 * getIntentData, setContentView (title bar, then ButterKnife), status bar, EventBus,
 * initViewsAndEvents.
 */
public abstract class QuickActivity extends AppCompatActivity {
    protected Activity mActivity;
    protected TitleBarView actionBar;
    /**
     * Screen width in pixels, read once in onCreate.
     */
    protected int mScreenWidth;
    private Unbinder unbinder;
    private Dialog quickDialog;
    /**
     * Resolved colour of the title bar, set only when the default bar is loaded.
     */
    private int barColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        mActivity = this;
        AppManager.getAppManager().addActivity(this);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // User data and intent extras are read before the layout is set, so initViewsAndEvents can
        // use both.
        initPUserInfo();
        getIntentData(getIntent());
        setContentView(getContentViewLayoutID());
        // Must follow setContentView, which creates actionBar and sets barColor; without a default
        // bar the status bar turns transparent.
        if (setStatusBarTrans() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar takes the title bar's colour, so the bar reads as one piece.
            getWindow().setStatusBarColor(actionBar == null ? Color.TRANSPARENT : barColor);
        }
        setStatusBar();
        // EventBus throws on register when the class declares no @Subscribe method, so subclasses
        // that return true need one.
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        initViewsAndEvents();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void getIntentData(Intent intent);

    protected abstract void initViewsAndEvents();

    protected void initPUserInfo() {
    }

    protected boolean isUseEventBus() {
        return false;
    }

    /**
     * Return true to have setContentView wrap the layout under a TitleBarView whose left view goes
     * back.
     */
    protected boolean isLoadDefaultTitleBar() {
        return false;
    }

    /**
     * The title bar's background colour resource; implementations may style actionBar here.
     */
    protected int setActionBarBackground() {
        return android.R.color.white;
    }

    /**
     * Return true to give the status bar, on API 21 and above, the title bar's colour.
     */
    protected boolean setStatusBarTrans() {
        return false;
    }

    protected void setStatusBar() {
    }

    public void hideStatusBar() {
    }

    public void loginRefreshView() {
    }

    public void logoutRefreshView() {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (isLoadDefaultTitleBar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            actionBar = new TitleBarView(this);
            actionBar.getLeftRes().setOnClickListener(v -> onBackPressed());
            // setActionBarBackground returns a colour resource id, resolved here once per
            // setContentView.
            barColor = ContextCompat.getColor(this, setActionBarBackground());
            actionBar.setBackgroundColor(barColor);
            root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            View content = getLayoutInflater().inflate(layoutResID, root, false);
            // Height 0 with weight 1 makes the content fill whatever height the bar leaves.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            super.setContentView(root);
        } else {
            super.setContentView(layoutResID);
        }
        // Bound after the content is set in both branches, so ButterKnife finds the layout's
        // views.
        unbinder = ButterKnife.bind(this);
    }

    protected void setActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.getCenter_txt().setText(title);
        }
    }

    protected void toastError(String msg) {
        Toasty.error(this, msg).show();
    }

    protected void toastNormal(String msg) {
        Toasty.normal(this, msg).show();
    }

    protected void showTwoBtnDialog(String content, String leftTxt, String rightTxt, IDialogListener listener) {
        // The short forms pass no title, default colours and backgrounds, and a cancelable dialog.
        showTwoBtnDialog("", content, leftTxt, rightTxt, 0, 0, 0, 0, 0, 0, true, listener, null);
    }

    protected void showTwoBtnDialog(String content, String leftTxt, String rightTxt, View.OnClickListener listener) {
        showTwoBtnDialog("", content, leftTxt, rightTxt, 0, 0, 0, 0, 0, 0, true, null, listener);
    }

    /**
     * A dialog with a message and two buttons. Colours and backgrounds are resource ids; 0 keeps
     * the default. The listener runs first, then the dialog closes.
     */
    public void showTwoBtnDialog(String title, String content, String leftTxt, String rightTxt,
                                 int contentColor, int rightTxtColor, int leftBg, int rightBg,
                                 int titleColor, int leftTxtColor, boolean cancelable,
                                 IDialogListener listener, View.OnClickListener clickListener) {
        // Only the latest dialog is kept in quickDialog, so an open one is closed before it is
        // replaced.
        dismissQuickDialog();
        quickDialog = buildTwoBtnDialog(this, title, content, leftTxt, rightTxt, contentColor, rightTxtColor,
                leftBg, rightBg, titleColor, leftTxtColor, cancelable, listener, clickListener);
        quickDialog.show();
    }

    public void dismissQuickDialog() {
        if (quickDialog != null && quickDialog.isShowing()) {
            quickDialog.dismiss();
        }
    }

    /**
     * Lays the dialog out in code: an optional title, the content, then a row of two equal-width
     * buttons.
     */
    static Dialog buildTwoBtnDialog(Context context, String title, String content, String leftTxt,
                                    String rightTxt, int contentColor, int rightTxtColor, int leftBg,
                                    int rightBg, int titleColor, int leftTxtColor, boolean cancelable,
                                    IDialogListener listener, View.OnClickListener clickListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // 20dp padding for the text blocks and half of it for the buttons; at density 2.0 that is
        // 40px and 20px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // An empty or null title leaves out the title row, which the short forms rely on by
        // passing "".
        if (!TextUtils.isEmpty(title)) {
            root.addView(text(context, title, titleColor, Color.BLACK, 0, pad));
        }
        root.addView(text(context, content, contentColor, Color.DKGRAY, 0, pad));
        LinearLayout buttons = new LinearLayout(context);
        TextView left = text(context, leftTxt, leftTxtColor, Color.GRAY, leftBg, pad / 2);
        TextView right = text(context, rightTxt, rightTxtColor, Color.BLACK, rightBg, pad / 2);
        left.setId(android.R.id.button2);
        right.setId(android.R.id.button1);
        buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        left.setOnClickListener(v -> {
            // When both listeners are given only the IDialogListener runs; clickListener receives
            // the tapped button view.
            if (listener != null) {
                listener.leftClick();
            } else if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss(dialog);
        });
        right.setOnClickListener(v -> {
            if (listener != null) {
                listener.rightClick();
            } else if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss(dialog);
        });
        dialog.setContentView(root);
        // setCancelable(false) stops the back key and outside taps from closing it; the buttons
        // close it regardless.
        dialog.setCancelable(cancelable);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the white root visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static void dismiss(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static TextView text(Context context, String value, int colorRes, int defColor, int bgRes, int pad) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // colorRes is a resource id resolved through ContextCompat; 0 falls back to the plain
        // colour value defColor.
        view.setTextColor(colorRes == 0 ? defColor : ContextCompat.getColor(context, colorRes));
        if (bgRes != 0) {
            view.setBackgroundResource(bgRes);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        // Covers subclasses that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Done here, so a finished screen stays in the stack until it is destroyed.
        AppManager.getAppManager().removeActivity(this);
        // Closes any open dialog before the window goes, so it isn't leaked.
        dismissQuickDialog();
        super.onDestroy();
    }

    /**
     * Receives the taps of the two-button dialog and takes precedence over a plain click listener.
     */
    public interface IDialogListener {
        void rightClick();

        void leftClick();
    }
}
