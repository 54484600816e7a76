/*
 * Profile editing screen that shows the avatar, nickname, real name, ID number and mobile, and
 * lets the user pick a new avatar, edit the nickname and request an SMS code. UserPresenter loads
 * the current profile, which comes back in showMineInfo, and saves it with editUserInfo.
 * AccountPresenter sends the code. The view-interface getters (avatar URL, nickname, code, mobile,
 * SMS type) hand the entered values to the presenters. A text watcher on the mobile field enables
 * or disables the code button from the number's length and the countdown state.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.widget.CustomHeaderView;
import com.example.framwork.widget.TimeButton;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.Mine.presenter.UserPresenter;
import com.ixravel.winemall.ui.account.presenter.AccountPresenter;
import com.ixravel.winemall.util.TimeBtnUtil;

public class EditProfileActivity extends BaseTitleActivity implements AccountPresenter.ISmsCodeView, TextWatcher, UserPresenter.IEditInfoView {


    @BindView(R.id.iv_header)
    CustomHeaderView ivHeader;
    @BindView(R.id.edit_nickname)
    EditText editNickname;
    
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tb_get_code)
    TimeButton tbGetCode;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    private AccountPresenter smsP;

    public static void forward(Context mCtx) {
        mCtx.startActivity(new Intent(mCtx, EditProfileActivity.class));
    }

    @Override
    protected String initActionBarTitle() {
        return "编辑资料";
    }

    @Override
    protected int setActionBarBackground() {
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity,R.color.white));
        return R.color.redLnj;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Both presenters use this activity as their view. getMyInfo asks for fresh profile data,
        // and the answer refills the fields through showMineInfo.
        smsP = new AccountPresenter(mActivity, this);
        userP = new UserPresenter(mActivity, this);
        userP.getMyInfo();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_profile_edit;
    }

    @Override
    protected void initViewsAndEvents() {
        // Fills the fields from the inherited userInfo. The listener is attached only afterwards,
        // so this first setText on the mobile field does not run onTextChanged.
        setUserInfo(userInfo);
        etMobile.addTextChangedListener(this);
        // The code button starts disabled whatever mobile was prefilled. It changes only when the
        // mobile text changes later, whether by typing or by showMineInfo.
        TimeBtnUtil.setCodeBtnNoEnable(mActivity, tbGetCode);
        // A picked avatar is kept for getAvaterUrl and previewed at once. avatarUrl stays null if
        // nothing is picked.
        ivHeader.setSelectHeaderListener(url -> {
            avatarUrl = url;
            ivHeader.setUrlImage(url);
        });
    }

    private void setUserInfo(UserInfo userInfo) {
        ivHeader.setUrlImage(userInfo.avatar_url);
        editNickname.setText(userInfo.nickname);
        // Real name and ID number are written only when non-empty, so an empty value leaves the
        // layout's own text in place.
        if (!TextUtils.isEmpty(userInfo.realname)) {
            tvRealName.setText(userInfo.realname);
        }
        if (!TextUtils.isEmpty(userInfo.card)) {
            tvIdCard.setText(userInfo.card);
        }
        etMobile.setText(userInfo.mobile);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every activity result is handed to the header view so it can finish its own image
        // picking; nothing else is done with results here.
        ivHeader.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tb_get_code, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_get_code:
                //发送验证码
                smsP.smsCode();
                break;
            case R.id.btn_save:
                // Hands over the inherited userInfo; the edited values reach the presenter through
                // the getters below.
                userP.editUserInfo(userInfo);
                break;
            default:
                break;
        }
    }

    private String avatarUrl;
    private UserPresenter userP;

    @Override
    public String getAvaterUrl() {
        return avatarUrl;
    }

    @Override
    public String getNickName() {
        return editNickname.getText().toString();
    }


    @Override
    public String getCode() {
        return etCode.getText().toString();
    }

    @Override
    public String getMobile() {
        return etMobile.getText().toString();
    }

    @Override
    public int getSmsType() {
        // Fixed SMS type that marks the code request as coming from profile editing.
        return FusionType.SMSType.SMS_EDIT;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The threshold is 11 characters: a 10-digit entry keeps the button disabled, and the 11th
        // digit enables it. Each branch picks the Run variant when a countdown is in progress, so
        // a running countdown is handled separately from an idle button.
        if (etMobile.getText().toString().length() >= 11) {
            if (!tbGetCode.isRun) {
                TimeBtnUtil.setCodeBtnEnable(this, tbGetCode);
            } else {
                TimeBtnUtil.setCodeBtnRunEnable(this, tbGetCode);
            }
        } else {
            if (!tbGetCode.isRun) {
                TimeBtnUtil.setCodeBtnNoEnable(this, tbGetCode);
            } else {
                TimeBtnUtil.setCodeBtnRunNoEnable(this, tbGetCode);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        // Stops the button's countdown before the activity is torn down.
        tbGetCode.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showMineInfo(UserInfo userInfo) {
        // Refills every field from the server data. Because the listener is attached by now,
        // setting the mobile text re-runs the button check.
        setUserInfo(userInfo);
    }
}
