/*
 * Resets a password from a mobile number, an SMS code and a new password typed twice. smsP sends
 * the code using getMobile and getSmsType. psdForgetP submits the RegisterRequest that a tap on
 * btn_register builds and getRequestInfo returns. A text watcher on the mobile field enables the
 * code button once 11 characters are present, and keeps the countdown variant while the TimeButton
 * is running.
 */
package com.ixravel.winemall.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.widget.TimeButton;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.requestmodel.RegisterRequest;
import com.ixravel.winemall.ui.account.presenter.AccountPresenter;
import com.ixravel.winemall.util.TimeBtnUtil;

public class ForgetPasswordActivity extends BaseTitleActivity implements AccountPresenter.IForgetPsdView, AccountPresenter.ISmsCodeView, TextWatcher {

    @BindView(R.id.tb_get_code)
    TimeButton tbGetCode;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.et_psd_again)
    EditText etPsdAgain;
    @BindView(R.id.et_code)
    EditText etCode;
    private String mobile;
    /**
     * Null until the submit button is first tapped; rebuilt from the current field text on each
     * tap.
     */
    private RegisterRequest registerRequest;
private AccountPresenter psdForgetP,smsP;
    public static void forward(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        smsP = new AccountPresenter(mActivity, (AccountPresenter.ISmsCodeView) this);
        // The cast selects the forget-password view overload of the presenter constructor.
        psdForgetP = new AccountPresenter(mActivity, (AccountPresenter.IForgetPsdView) this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViewsAndEvents() {
        // The listener is attached before any prefill, so setText below fires onTextChanged and a
        // prefilled 11-digit number enables the button at once.
        etMobile.addTextChangedListener(this);
        TimeBtnUtil.setCodeBtnNoEnable(mActivity,tbGetCode);
        // TextUtils.isEmpty treats null and "" alike, so either leaves the field blank.
        if (!TextUtils.isEmpty(mobile)) {
            etMobile.setText(mobile);
        }
    }

    @Override
    protected String initActionBarTitle() {
        return "忘记密码";
    }

    @Override
    public RegisterRequest getRequestInfo() {
        return registerRequest;
    }
    /**
     * One handler serves both buttons, dispatched by view id.
     */
    @OnClick({R.id.tb_get_code, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_get_code:
                smsP.smsCode();
                break;
            case R.id.btn_register:
                // The arguments go in as mobile, code, password, confirmation. The raw field text
                // is passed without any check in this class.
                registerRequest = new RegisterRequest(getMobile(), getCode(), getPsd(), getPsdAgain());
                psdForgetP.psdForget();
                break;
        }
    }
    @Override
    public String getMobile() {
        return etMobile.getText().toString();
    }

    @Override
    public int getSmsType() {
        return FusionType.SMSType.SMS_FORGET_PSD;
    }
    /**
     * Returns the raw text with no trimming, as do the other two getters below.
     */
    private String getPsd() {
        return etPsd.getText().toString();
    }
    private String getPsdAgain() {
        return etPsdAgain.getText().toString();
    }
    private String getCode() {
        return etCode.getText().toString();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Eleven characters is the cutoff: at 10 the button is disabled, at 11 or more it is
        // enabled. isRun selects the countdown-aware style.
        if(etMobile.getText().toString().length()>=11) {
            if(!tbGetCode.isRun) {
                TimeBtnUtil.setCodeBtnEnable(this, tbGetCode);
            } else
                TimeBtnUtil.setCodeBtnRunEnable(this, tbGetCode);
        }else{
            if(!tbGetCode.isRun) {
                TimeBtnUtil.setCodeBtnNoEnable(this, tbGetCode);
            } else
                TimeBtnUtil.setCodeBtnRunNoEnable(this, tbGetCode);
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the TimeButton timer before the superclass teardown.
        tbGetCode.onDestroy();
        super.onDestroy();
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
