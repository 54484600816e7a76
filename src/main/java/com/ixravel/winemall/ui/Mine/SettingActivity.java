/*
 * Settings screen whose buttons open the address list, the change-password screen, the
 * special-invoice flow, or a logout confirmation. Logging out clears the stored account,
 * broadcasts a logout event over EventBus and finishes through `AppManager`.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.OnClick;

import com.example.framwork.base.QuickActivity;
import com.example.framwork.baseapp.AppManager;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.Mine.presenter.InvoicePresenter;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseTitleActivity {

    /**
     * The presenter is created in `getIntentData`, and only the increase-ticket button uses it.
     */
    private InvoicePresenter invoiceP;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected String initActionBarTitle() {
        return "安全设置";
    }

    @Override
    protected void getIntentData(Intent intent) {
        invoiceP = new InvoicePresenter(mActivity);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int setActionBarBackground() {
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        return R.color.redLnj;
    }

    @OnClick({R.id.btn_address, R.id.btn_logout, R.id.btn_modify_psd, R.id.btn_increase_ticket})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_address:
                // The `CW_ADDRESS` source value tells the address list where it was opened from.
                AddressListActivity.forward(mActivity, FusionType.ComeWhere.CW_ADDRESS);
                break;
            case R.id.btn_modify_psd:
                ChangePasswordActivity.forward(mActivity);
                break;
            case R.id.btn_increase_ticket:
                // The invoice request and anything it shows are handled inside `InvoicePresenter`.
                invoiceP.getSpecialInvoice();
                break;
            case R.id.btn_logout:
                // The "think again" button only closes the dialog. Only the "log out" button ends
                // the session.
                showTwoBtnDialog("是否退出登录？", "我再想想"
                        , "退出登录", new QuickActivity.IDialogListener() {
                            @Override
                            public void rightClick() {
                                // The stored user info is cleared before the logout event is
                                // posted, so any listener that reads the account sees it already
                                // empty. The activity is finished last.
                                AccountManger.getInstance(mActivity).clearUserInfo();
                                EventBus.getDefault().post(FusionType.EBKey.EB_LOGOUT_SUCCESS);
                                AppManager.getAppManager().finishActivity();
                            }

                            @Override
                            public void leftClick() {
                                dismissQuickDialog();
                            }
                        });
                break;
        }
    }
}
