/*
 * Login screen with a password mode and an SMS-code mode, switched by codeLogin, plus WeChat login
 * through the UMeng share API. login builds a PsdLoginRequest holding either the code or the
 * password and calls loginP.login with 0 for code mode or 1 for password mode; the presenter reads
 * the request through getRequestInfo. WeChat authorization returns a map whose "openid" goes to
 * loginP.wxLogin. smsP sends codes using getMobile and getSmsType, and a phone-field watcher
 * enables the code button at 11 characters.
 */
package com.ixravel.winemall.ui.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.framwork.widget.TimeButton;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.requestmodel.PsdLoginRequest;
import com.ixravel.winemall.ui.account.presenter.AccountPresenter;
import com.ixravel.winemall.util.TimeBtnUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseTitleActivity implements AccountPresenter.IPsdLoginView, AccountPresenter.ISmsCodeView, TextWatcher {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.tv_remember)
    TextView tvRemember;
    @BindView(R.id.btnCode)
    TimeButton btnCode;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * False at start, so the screen opens in password mode; only codeLogin flips it.
     */
    private boolean isCodeLogin;
    private AccountPresenter loginP, smsP;
    private PsdLoginRequest psdRequest;
    /**
     * Obtained in getIntentData, so it is set before any wxLogin tap.
     */
    private UMShareAPI mShareAPI;//第三方登陆

    @Override
    protected void getIntentData(Intent intent) {
        mShareAPI = UMShareAPI.get(mActivity);
        loginP = new AccountPresenter(mActivity, (AccountPresenter.IPsdLoginView) this);
        smsP = new AccountPresenter(mActivity, (AccountPresenter.ISmsCodeView) this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewsAndEvents() {
        // Starts selected; rememberPassword toggles the selection, and nothing in this class reads
        // it.
        tvRemember.setSelected(true);
        etPhone.addTextChangedListener(this);
        TimeBtnUtil.setCodeBtnNoEnable(mActivity,btnCode);
    }

    @Override
    protected String initActionBarTitle() {
        return "登录";
    }

    public void rememberPassword(View view) {
        view.setSelected(!view.isSelected());
    }

    public void forgetPassword(View view) {
        ForgetPasswordActivity.forward(mActivity);//跳转忘记密码
    }

    public void login(View view) {
        // A fresh object per tap means only one of sms_code and password is ever set, so a value
        // from the other mode never carries over.
        psdRequest = new PsdLoginRequest();
        psdRequest.mobile = etPhone.getText().toString();
        if (isCodeLogin) {
            psdRequest.sms_code = etCode.getText().toString();
            // 0 means code login and 1 means password login; the fields filled above must match
            // the flag.
            loginP.login(0);
        } else {
            psdRequest.password = etPsd.getText().toString();
            loginP.login(1);
        }
    }

    //微信登录
    public void wxLogin(View view) {
        UMShareConfig config = new UMShareConfig();
        // The config is applied before getPlatformInfo so authorization is requested when user
        // info is fetched.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public void codeLogin(View view) {
        TextView tvCode = (TextView) view;
        // The flag flips before the views update. Starting from false, the first tap sets true,
        // shows the code button and field, hides the password field, and relabels the link to
        // offer password login.
        isCodeLogin = !isCodeLogin;
        if (isCodeLogin) {
            tvCode.setText("密码登录");
            btnCode.setVisibility(View.VISIBLE);
            etCode.setVisibility(View.VISIBLE);
            etPsd.setVisibility(View.GONE);
        } else {
            tvCode.setText("验证码登录");
            // INVISIBLE keeps the button's space in the layout, while the code field is removed
            // with GONE.
            btnCode.setVisibility(View.INVISIBLE);
            etCode.setVisibility(View.GONE);
            etPsd.setVisibility(View.VISIBLE);
        }
    }

    //=========================第三方登录========================================
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // If the map has no "openid" key, null is passed on to wxLogin.
            String openId = map.get("openid");//用户id
            loginP.wxLogin(openId);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // String concatenation shows "null" when the throwable has no message.
            Toast.makeText(mActivity, "第三方登陆失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(mActivity, "您已取消", Toast.LENGTH_LONG).show();
        }
    };

    public void sendCode(View view) {
        smsP.smsCode();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same 11-character cutoff as the other account screens; isRun decides between the plain
        // and countdown styles.
        if (etPhone.getText().toString().length() >= 11) {
            if (!btnCode.isRun) {
                TimeBtnUtil.setCodeBtnEnable(this, btnCode);
            } else
                TimeBtnUtil.setCodeBtnRunEnable(this, btnCode);
        } else {
            if (!btnCode.isRun) {
                TimeBtnUtil.setCodeBtnNoEnable(this, btnCode);
            } else
                TimeBtnUtil.setCodeBtnRunNoEnable(this, btnCode);
        }
    }

    @Override
    protected void onDestroy() {
        btnCode.onDestroy();
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void register(View view) {
        // The empty mobile makes RegisterActivity skip its prefill, since TextUtils.isEmpty is
        // true for "".
        RegisterActivity.forward(mActivity, "");
    }

    @Override
    public PsdLoginRequest getRequestInfo() {
        return psdRequest;
    }

    @Override
    public String getMobile() {
        return etPhone.getText().toString();
    }

    @Override
    public int getSmsType() {
        return FusionType.SMSType.SMS_LOGIN;
    }
}
