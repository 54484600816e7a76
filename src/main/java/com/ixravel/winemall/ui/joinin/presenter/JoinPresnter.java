/*
 * Loads the user's partner (join-in) summary from the "partner/partnerIndex" endpoint and hands
 * the parsed MineJoinInfo to an IMineJoinInfoView once the request succeeds.
 */
package com.ixravel.winemall.ui.joinin.presenter;

import android.content.Context;

import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.joinin.model.MineJoinInfo;

public class JoinPresnter extends BasePresenter{
    private IMineJoinInfoView joinInfoView;

    public JoinPresnter(Context c, IMineJoinInfoView v) {
        super(c, MineJoinInfo.class, 1);
        this.joinInfoView = v;
    }

    public void getPartnerInfo() {
        // requestInfo is rebuilt on every call, so getPartnerInfo can be called again to refresh
        // the data; post then sends whatever requestInfo holds.
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("partner/partnerIndex", true);
        post("获取加盟信息", new OnInterfaceRespListener<MineJoinInfo>() {
            @Override
            public void requestSuccess(MineJoinInfo object) {
                joinInfoView.showMineJoinInfo(object);
            }
        });
    }

    public interface IMineJoinInfoView {
        void showMineJoinInfo(MineJoinInfo info);
    }

}
