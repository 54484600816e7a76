/*
 * Screen for changing the account password: three fields take the old password, the new one and
 * the new one again. Pressing confirm packs the current text into a PsdChangeRequest and asks
 * AccountPresenter to submit it. The presenter gets that request back through getRequestInfo, so
 * the request has to be built before psdChange is called.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.model.requestmodel.PsdChangeRequest;
import com.ixravel.winemall.ui.account.presenter.AccountPresenter;

/**
 * Define: 修改密码
 */
public class ChangePasswordActivity extends BaseTitleActivity implements AccountPresenter.IChangePwdView {

    @BindView(R.id.et_old_psd)
    EditText etOldPsd;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.et_psd_again)
    EditText etPsdAgain;
    private AccountPresenter psdChangeP;
    /**
     * Null until the first confirm click, and replaced on every click, so getRequestInfo returns
     * the most recent entry.
     */
    private PsdChangeRequest psdChangeRequest;

    public static void forward(Context mCtx) {
        Intent intent = new Intent(mCtx, ChangePasswordActivity.class);
        mCtx.startActivity(intent);
    }

    @Override
    protected String initActionBarTitle() {
        return "修改密码";
    }

    @Override
    protected int setActionBarBackground() {
        // Besides returning the red background colour, this sets a white back icon and a white
        // title for the action bar.
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        return R.color.redLnj;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // The presenter takes this activity as its IChangePwdView, and onViewClicked uses it
        // without a null check, so it must be created before the confirm button is clicked.
        psdChangeP = new AccountPresenter(mActivity, this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    private String getPsdAgain() {
        return etPsdAgain.getText().toString();
    }

    private String getPsd() {
        return etPsd.getText().toString();
    }

    private String getOldPsd() {
        return etOldPsd.getText().toString();
    }

    @Override
    public PsdChangeRequest getRequestInfo() {
        return psdChangeRequest;
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // The three raw strings are passed as typed; this method does not trim or compare them.
        // Assigning the field first lets psdChange read it through getRequestInfo.
        psdChangeRequest = new PsdChangeRequest(getOldPsd(),getPsd(),getPsdAgain());
        psdChangeP.psdChange();
    }
}
