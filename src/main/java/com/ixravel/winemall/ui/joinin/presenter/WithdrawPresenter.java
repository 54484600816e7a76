/*
 * Submits a wallet withdrawal built from the view's form. postWithdrawInfo checks amount, real
 * name and account in that order and stops at the first empty one with an error toast. Otherwise
 * it posts every field of the WithdrawRequest to "user/walletWithdrawal". On success it confirms
 * with a toast and closes the screen through AppManager.
 */
package com.ixravel.winemall.ui.joinin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.utils.JsonParseControl;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.joinin.model.WithdrawRequest;

import es.dmoral.toasty.Toasty;

public class WithdrawPresenter extends BasePresenter {
    private IWithdrawView view;

    public WithdrawPresenter(Context c, IWithdrawView view) {
        super(c);
        this.view = view;
    }

    public void postWithdrawInfo() {
        WithdrawRequest request = view.getRequestInfo();

        if (TextUtils.isEmpty(request.amount)) {
            Toasty.error(context , "请输入提现金额").show();
            return;
        }
        if (TextUtils.isEmpty(request.realname)) {
           Toasty.error(context , "请输入真实姓名").show();
            return;
        }
        if (TextUtils.isEmpty(request.account)) {
            Toasty.error(context , "请输入提现帐号").show();
            return;
        }

        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/walletWithdrawal", true);
        // getRequestInfo is called a second time here, so the view must return the same values it
        // returned for the checks above, or unchecked values would be sent.
        requestInfo.putAll(JsonParseControl.getMapParams(view.getRequestInfo()));

        post("提现中...", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object object) {
                Toasty.success(context , "提现申请已提交").show();
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    public interface IWithdrawView {
        WithdrawRequest getRequestInfo();
    }
}
