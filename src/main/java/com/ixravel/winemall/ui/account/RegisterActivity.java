/*
 * Registers an account from a mobile number, an SMS code, a password typed twice and a ticked
 * agreement box. The agreement and privacy links open web pages. smsP sends the code using
 * getMobile and getSmsType. registerP submits the RegisterRequest built on a register tap, read
 * back through getRequestInfo. An optional "mobile" extra prefills the number, and a watcher on
 * the mobile field enables the code button at 11 characters.
 */
package com.ixravel.winemall.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.utils.CommonUtil;
import com.example.framwork.widget.TimeButton;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.common.Goto;
import com.ixravel.winemall.model.requestmodel.RegisterRequest;
import com.ixravel.winemall.ui.account.presenter.AccountPresenter;
import com.ixravel.winemall.util.TimeBtnUtil;

public class RegisterActivity extends BaseTitleActivity implements AccountPresenter.ISmsCodeView, TextWatcher, AccountPresenter.IRegisterView {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tb_get_code)
    TimeButton tbGetCode;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.et_psd_again)
    EditText etPsdAgain;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_agree)
    CheckBox tvAgree;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    /**
     * From the "mobile" extra; LoginActivity passes "", so empty is a normal value here.
     */
    private String mobile;
    private RegisterRequest registerRequest;
    private AccountPresenter smsP, registerP;

    public static void forward(Context context, String mobile) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    protected String initActionBarTitle() {
        return "注册";
    }

    @Override
    protected void getIntentData(Intent intent) {
        mobile = intent.getStringExtra("mobile");
        smsP = new AccountPresenter(mActivity, (AccountPresenter.ISmsCodeView) this);
        registerP = new AccountPresenter(mActivity, (AccountPresenter.IRegisterView) this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewsAndEvents() {
        // The watcher is added before the prefill below, so setText triggers onTextChanged and an
        // 11-digit prefill enables the code button immediately.
        etMobile.addTextChangedListener(this);
        CommonUtil.setFlags(tvAgreement);
        CommonUtil.setFlags(tvPrivacy);
        TimeBtnUtil.setCodeBtnNoEnable(mActivity,tbGetCode);
        // Null or "" skips the prefill and leaves the field empty.
        if (!TextUtils.isEmpty(mobile)) {
            etMobile.setText(mobile);
        }
    }

    @OnClick({R.id.tb_get_code, R.id.btn_register, R.id.tv_agreement, R.id.tv_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_get_code:
                smsP.smsCode();
                break;
            case R.id.btn_register:
                // Returns before building the request, so an unticked box sends nothing and
                // registerRequest keeps its previous value.
                if (!tvAgree.isChecked()) {
                    toastError("请仔细阅读协议内容");
                    return;
                }
                // Arguments in order: mobile, code, password, confirmation, taken as raw field
                // text.
                registerRequest = new RegisterRequest(getMobile(), getCode(), getPsd(), getPsdAgain());
                registerP.register();
                break;
            case R.id.tv_agreement:
                // commonInfo is not declared in this class, so it comes from a superclass; its
                // HTML field supplies the page shown under this title.
                Goto.toWebView(mActivity, "注册协议", commonInfo.register_pro_html, R.color.white, R.drawable.ic_black_back, true);
                break;
            case R.id.tv_privacy:
                Goto.toWebView(mActivity, "隐私协议", commonInfo.privacy_pro_html, R.color.white, R.drawable.ic_black_back, true);
                break;
        }
    }

    @Override
    public String getMobile() {
        return etMobile.getText().toString();
    }

    @Override
    public int getSmsType() {
        return FusionType.SMSType.SMS_REGISTER;
    }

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
        // At 10 characters the button stays disabled, and at 11 or more it is enabled. The isRun
        // branch keeps a running countdown in its run style.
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
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        // Stops the TimeButton timer before the superclass teardown.
        tbGetCode.onDestroy();
        super.onDestroy();
    }

    @Override
    public RegisterRequest getRequestInfo() {
        // Null until a register tap passes the agreement check.
        return registerRequest;
    }
}
