/*
 * Collects a phone number and SMS code to bind the open id passed in the launching intent to a
 * mobile account. The activity is the view for two AccountPresenter instances: smsP sends the code
 * after reading getMobile and getSmsType, and bindingP binds after reading the request that
 * btnBinding builds and getRequestInfo returns. A text watcher on the phone field switches the
 * code button between enabled and disabled styles, using the running variant while the TimeButton
 * countdown is active.
 */
package com.ixravel.winemall.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.example.framwork.widget.TimeButton;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.requestmodel.BindingLoginRequest;
import com.ixravel.winemall.ui.account.presenter.AccountPresenter;
import com.ixravel.winemall.util.TimeBtnUtil;

public class BindingMobileActivity extends BaseTitleActivity implements AccountPresenter.IBindingView,
        AccountPresenter.ISmsCodeView , TextWatcher {

    @BindView(R.id.btnCode)
    TimeButton btnCode;
    /**
     * Read from the "open_id" extra in getIntentData and copied into each binding request.
     */
    private String openId;
    private AccountPresenter bindingP,smsP;
    /**
     * Null until the first binding tap, so getRequestInfo returns null before then; replaced by a
     * new object on every tap.
     */
    private BindingLoginRequest request;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;

    public static void forword(Context context, String openId) {
        Intent intent = new Intent(context, BindingMobileActivity.class);
        intent.putExtra("open_id", openId);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        openId = intent.getStringExtra("open_id");
        // The casts pick the presenter constructor for each view interface, since this activity
        // implements both.
        bindingP = new AccountPresenter(mActivity, (AccountPresenter.IBindingView) this);
        smsP = new AccountPresenter(mActivity, (AccountPresenter.ISmsCodeView) this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_binding_mobile;
    }

    @Override
    protected void initViewsAndEvents() {
        etPhone.addTextChangedListener(this);
        // The button starts disabled because the phone field starts empty.
        TimeBtnUtil.setCodeBtnNoEnable(mActivity,btnCode);
    }

    @Override
    protected String initActionBarTitle() {
        return "绑定";
    }

    /**
     * The request must be assigned before wxBinding runs, since the presenter gets its data back
     * through getRequestInfo.
     */
    public void btnBinding(View view){
        request=new BindingLoginRequest();
        request.mobile=getMobile();
        request.openid=openId;
        request.sms_code= etCode.getText().toString();
        bindingP.wxBinding();
    }

    public void sendCode(View view) {
        smsP.smsCode();
    }
    @Override
    public String getMobile() {
        return etPhone.getText().toString();
    }

    @Override
    public int getSmsType() {
        return FusionType.SMSType.SMS_BIND;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Eleven characters is the threshold: "1380013800" (10) keeps the button disabled, and
        // typing one more digit enables it. Checking isRun picks the run variant so a running
        // countdown keeps its state.
        if(etPhone.getText().toString().length()>=11) {
            if(!btnCode.isRun) {
                TimeBtnUtil.setCodeBtnEnable(this, btnCode);
            } else
                TimeBtnUtil.setCodeBtnRunEnable(this, btnCode);
        }else{
            if(!btnCode.isRun) {
                TimeBtnUtil.setCodeBtnNoEnable(this, btnCode);
            } else
                TimeBtnUtil.setCodeBtnRunNoEnable(this, btnCode);
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the button's own timer before the activity is torn down.
        btnCode.onDestroy();
        super.onDestroy();
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public BindingLoginRequest getRequestInfo() {
        return request;
    }
}
