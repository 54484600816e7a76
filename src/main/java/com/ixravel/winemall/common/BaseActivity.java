/*
 * Shared base for the app's activities on top of QuickActivity. Each time a layout is set, it
 * keeps the screen on and applies a keyboard-resize workaround. It caches the user and common info
 * from AppApplication and gives two-button dialogs a fixed style. initPUserInfo must run before
 * isLogin, the EventBus handler or dialog cleanup rely on userInfo and baseHelperClass. Login and
 * logout events replace userInfo, push it into the helper, then call the subclass refresh hooks.
 */
package com.ixravel.winemall.common;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.example.framwork.base.QuickActivity;
import com.example.framwork.utils.AndroidBug5497Workaround;
import com.example.framwork.utils.StatusBarUtil;
import com.ixravel.winemall.AppApplication;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.CommonInfo;
import com.ixravel.winemall.model.UserInfo;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends QuickActivity {

    /**
     * Null while no user is logged in. Logout sets it to null, and login reloads it from the
     * application.
     */
    protected UserInfo userInfo;
    protected CommonInfo commonInfo;
    protected AppApplication apaiAppliction;
    protected BaseHelperClass baseHelperClass;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs after super.setContentView so the inflated layout already exists when the
        // workaround attaches to it.
        AndroidBug5497Workaround.assistActivity(mActivity);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setLightMode(mActivity);
    }

    @Override
    protected void initPUserInfo() {
        apaiAppliction = (AppApplication) getApplication();
        userInfo = apaiAppliction.getUserInfo();
        commonInfo = apaiAppliction.getCommonInfo();
        // The helper holds its own reference, so every later change to userInfo must also go
        // through setUserInfo to keep both in step.
        baseHelperClass = new BaseHelperClass(this);
        baseHelperClass.setUserInfo(userInfo);
    }

    /**
     * Logged in means userInfo exists and has a non-empty user_id. A user whose user_id is ""
     * yields false, and with isJump true the login screen is also opened.
     */
    public boolean isLogin(boolean isJump) {
        if (userInfo == null || TextUtils.isEmpty(getUserId_2())) {
            if (isJump) {
                Goto.goLogin(mActivity);
            }
            return false;
        }
        return true;
    }

    /**
     * Never returns null: a missing userInfo, or a null or empty user_id, all give "".
     */
    public String getUserId_2() {
        if (userInfo != null && userInfo.user_id != null && !TextUtils.isEmpty(userInfo.user_id)) {
            return userInfo.user_id;
        } else {
            return "";
        }
    }

    @Override
    protected void showTwoBtnDialog(String rightTxt, String leftTxt, String rightTxt2, QuickActivity.IDialogListener listener) {
        // Short form: empty warning text, the app's default colors and right-button drawable, and
        // the IDialogListener in its slot while the OnClickListener slot gets null.
        showTwoBtnDialog("", rightTxt, leftTxt, rightTxt2, R.color.text_color, R.color.colorPrimary, 0,
                R.drawable.dialog_right_btn_bg, 0, R.color.gray_98, true, listener, null);
    }

    public void showTwoBtnDialog(String warning, String rightTxt, String leftTxt, String rightTxt2, QuickActivity.IDialogListener listener) {
        showTwoBtnDialog(warning, rightTxt, leftTxt, rightTxt2, R.color.text_color, R.color.colorPrimary, 0,
                R.drawable.dialog_right_btn_bg, 0, R.color.gray_98, true, listener, null);
    }

    @Override
    public void showTwoBtnDialog(String rightTxt, String leftTxt, String rightTxt2, View.OnClickListener listener) {
        // Same defaults as the IDialogListener forms, but the OnClickListener goes in the last
        // slot and the IDialogListener slot is null.
        showTwoBtnDialog("", rightTxt, leftTxt, rightTxt2, R.color.text_color, R.color.colorPrimary, 0,
                R.drawable.dialog_right_btn_bg, 0, R.color.gray_98, true, null, listener);
    }

    public void showTwoBtnDialog(String warning, String rightTxt, String leftTxt, String rightTxt2, View.OnClickListener listener) {
        showTwoBtnDialog(warning, rightTxt, leftTxt, rightTxt2, R.color.text_color, R.color.colorPrimary, 0,
                R.drawable.dialog_right_btn_bg, 0, R.color.gray_98, true, null, listener);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(String eb) {
        if (eb.equals(FusionType.EBKey.EB_LOGIN_SUCCESS)) {
            // Re-fetched in case the event arrives before initPUserInfo has set the field.
            if (apaiAppliction == null) {
                apaiAppliction = (AppApplication) mActivity.getApplication();
            }
            userInfo = apaiAppliction.getUserInfo();
            baseHelperClass.setUserInfo(userInfo);
            loginRefreshView();
        } else if (eb.equals(FusionType.EBKey.EB_LOGOUT_SUCCESS)) {
            userInfo = null;
            baseHelperClass.setUserInfo(userInfo);
            logoutRefreshView();
        }
    }

    @Override
    protected void onDestroy() {
        if (baseHelperClass != null) {
            // Dismisses any dialog the helper holds before the base teardown. The null check
            // covers an activity destroyed before initPUserInfo ran.
            baseHelperClass.dismissDialog();
        }
        super.onDestroy();
    }
}
