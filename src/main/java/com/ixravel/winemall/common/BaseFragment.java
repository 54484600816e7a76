/*
 * Fragment counterpart of the activity base. It caches user and common info from the host
 * activity's AppApplication and keeps a BaseHelperClass in step with login state through EventBus.
 * It also wraps two-button dialogs with fixed styling. Login here is judged by the token rather
 * than the user id. initPUserInfo has to run before isLogin or the event handler can use userInfo
 * and the helper.
 */
package com.ixravel.winemall.common;

import android.text.TextUtils;
import android.view.View;

import com.example.framwork.base.QuickActivity;
import com.example.framwork.base.QuickFragment;
import com.ixravel.winemall.AppApplication;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.CommonInfo;
import com.ixravel.winemall.model.UserInfo;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends QuickFragment {

    protected UserInfo userInfo;
    protected CommonInfo commonInfo;
    protected AppApplication apaiAppliction;
    protected BaseHelperClass baseHelperClass;


    @Override
    protected void initPUserInfo() {
        // Depends on mActivity, so this can only run once the fragment has its host activity.
        apaiAppliction = (AppApplication) mActivity.getApplication();
        userInfo = apaiAppliction.getUserInfo();
        commonInfo = apaiAppliction.getCommonInfo();
        baseHelperClass = new BaseHelperClass(mActivity);
        baseHelperClass.setUserInfo(userInfo);
    }

    public boolean isLogin(boolean isJump) {
        // Unlike BaseActivity, the check is on the token: a user with a user_id but an empty token
        // counts as logged out.
        if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
            if (isJump) {
                Goto.goLogin(mActivity);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the token only when user_id is non-empty. With user_id null or "" it gives "" even
     * if a token is set.
     */
    public String getToken() {
        if (userInfo != null && userInfo.user_id != null && !TextUtils.isEmpty(userInfo.user_id)) {
            return userInfo.token;
        } else {
            return "";
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(String eb) {
        if (eb.equals(FusionType.EBKey.EB_LOGIN_SUCCESS)) {
            // Always re-read at event time, so the user just stored by the login flow is picked
            // up.
            apaiAppliction = (AppApplication) mActivity.getApplication();
            userInfo = apaiAppliction.getUserInfo();
            baseHelperClass.setUserInfo(userInfo);
            loginRefreshView();
        } else if (eb.equals(FusionType.EBKey.EB_LOGOUT_SUCCESS)) {
            userInfo = null;
            // Logout hands null to the helper so it drops the previous user as well.
            baseHelperClass.setUserInfo(userInfo);
            logoutRefreshView();
        }
    }

    @Override
    protected void showTwoBtnDialog(String rightTxt, String leftTxt, String rightTxt2, QuickActivity.IDialogListener listener) {
        // Dialog wrappers match BaseActivity's: empty warning in the short forms, fixed colors and
        // drawable, and exactly one of the two listener slots filled.
        showTwoBtnDialog("", rightTxt, leftTxt, rightTxt2, R.color.text_color, R.color.colorPrimary, 0,
                R.drawable.dialog_right_btn_bg, 0, R.color.gray_98, true, listener, null);
    }

    public void showTwoBtnDialog(String warning, String rightTxt, String leftTxt, String rightTxt2, QuickActivity.IDialogListener listener) {
        showTwoBtnDialog(warning, rightTxt, leftTxt, rightTxt2, R.color.text_color, R.color.colorPrimary, 0,
                R.drawable.dialog_right_btn_bg, 0, R.color.gray_98, true, listener, null);
    }

    @Override
    public void showTwoBtnDialog(String rightTxt, String leftTxt, String rightTxt2, View.OnClickListener listener) {
        showTwoBtnDialog("", rightTxt, leftTxt, rightTxt2, R.color.text_color, R.color.colorPrimary, 0,
                R.drawable.dialog_right_btn_bg, 0, R.color.gray_98, true, null, listener);
    }

    public void showTwoBtnDialog(String warning, String rightTxt, String leftTxt, String rightTxt2, View.OnClickListener listener) {
        showTwoBtnDialog(warning, rightTxt, leftTxt, rightTxt2, R.color.text_color, R.color.colorPrimary, 0,
                R.drawable.dialog_right_btn_bg, 0, R.color.gray_98, true, null, listener);
    }

    @Override
    public void onDestroy() {
        if (baseHelperClass != null) {
            // The helper stays null until initPUserInfo runs, hence the check before dismissing
            // its dialog.
            baseHelperClass.dismissDialog();
        }
        super.onDestroy();
    }
}
