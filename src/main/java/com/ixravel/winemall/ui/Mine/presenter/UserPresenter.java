/*
 * Drives the user profile and partner-join flows. It fetches profile data for an edit screen or
 * for the personal center, submits profile edits with an avatar upload, and manages two dialogs
 * that are built on first use. The no-VIP dialog shows at most once per presenter; its join button
 * closes it and opens the bottom join dialog. The join dialog collects an ID card number, real
 * name and address and calls join, whose success closes the dialog and posts EB_JOIN_SUCCESS. Each
 * fetch method needs the view set by the matching constructor.
 */
package com.ixravel.winemall.ui.Mine.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.utils.DialogUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.UserInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UserPresenter extends BasePresenter {

    private IEditInfoView editInfoView;
    private IMineFragmentView mineFragmentView;
    /**
     * Built on the first showNoVipDialog call and reused after that.
     */
    private Dialog noVipDialog;
    /**
     * Built on the first showJoinDialog call and reused, so its EditText views keep any text typed
     * earlier.
     */
    private Dialog joinDialog;
    /**
     * Starts true and is cleared the first time the no-VIP dialog is shown; after that,
     * showNoVipDialog never shows it again for this presenter.
     */
    private boolean isFirst = true;

    public UserPresenter(Context context){
        super(context);
    }

    /**
     * Both view constructors pass UserInfo as the parse class with id 1; they differ only in which
     * view they store.
     */
    public UserPresenter(Context context, IEditInfoView editInfoView) {
        super(context,UserInfo.class,1);
        this.editInfoView = editInfoView;
    }

    public UserPresenter(Context context,IMineFragmentView mineFragmentView){
        super(context,UserInfo.class,1);
        this.mineFragmentView = mineFragmentView;

    }

    /**
     * Needs editInfoView. The parsed UserInfo is passed to showMineInfo as is, with no null check.
     */
    public void getMyInfo(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/getMyInfo",true);
        post(new OnInterfaceRespListener<UserInfo>() {
            @Override
            public void requestSuccess(UserInfo bean) {
                editInfoView.showMineInfo(bean);
            }
        });
    }

    /**
     * Same shape as getMyInfo, but with a different endpoint and the fragment view.
     */
    public void getPersonalInfo(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/getPersonalInfo",true);
        post(new OnInterfaceRespListener<UserInfo>() {
            @Override
            public void requestSuccess(UserInfo bean) {
                mineFragmentView.showMineInfo(bean);
            }
        });
    }

    public void showNoVipDialog(){
        if (noVipDialog == null){
            noVipDialog = DialogUtils.getInstance().getCenterDialog(context, R.layout.dialog_no_vip);
            noVipDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissVipDialog();
                }
            });

            noVipDialog.findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the no-VIP dialog before opening the join dialog, so only one of them
                    // is showing.
                    dismissVipDialog();
                    showJoinDialog();
                }
            });
        }
        // On the first call the dialog is built, shown and isFirst is set false. A later call,
        // even after the dialog was closed, skips showing because isFirst is now false.
        if (isFirst && !noVipDialog.isShowing()){
            isFirst = false;
            noVipDialog.show();
        }
    }

    public void editUserInfo(UserInfo userInfo){
        // Checks both the current UserInfo and the view's input; if the check fails, nothing is
        // sent.
        if (!AccountManger.getInstance(context).checkupEditInfo(userInfo,editInfoView)) return;
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/editInfo",true);
        requestInfo.put("nickname",editInfoView.getNickName());
        // Mobile and SMS code are sent only when the view returns a non-empty number that differs
        // from userInfo.mobile. If the number is unchanged, only the nickname and avatar go.
        // userInfo.mobile must be non-null here, because equals is called on it.
        if (!TextUtils.isEmpty(editInfoView.getMobile()) && !userInfo.mobile.equals(editInfoView.getMobile())){
            requestInfo.put("mobile",editInfoView.getMobile());
            requestInfo.put("sms_code",editInfoView.getCode());
        }
        HashMap image = new HashMap<>();
        // The avatar path from the view goes under the "file" key and is sent through postImage.
        image.put("file",editInfoView.getAvaterUrl());
        postImage("修改资料...", image, new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object o) {
                // EB_REFRESH_USER is posted before AppManager finishes the current activity.
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_USER);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    public void showJoinDialog(){
        if (joinDialog == null){
            joinDialog = DialogUtils.getInstance().getBottomDialog(context,R.layout.dialog_join_now);
            // The field views are looked up once when the dialog is built, and the click handler
            // reads their text each time it runs.
            EditText etName = joinDialog.findViewById(R.id.et_real_name);
            EditText etIdCard = joinDialog.findViewById(R.id.et_id_card);
            EditText etAddress = joinDialog.findViewById(R.id.et_address);
            TextView tvAddress = joinDialog.findViewById(R.id.tv_address_tips);
            // The tip text is parsed as HTML from the string resource.
            tvAddress.setText(Html.fromHtml(context.getString(R.string.str_address_tips)));
            joinDialog.findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // join takes the ID card first, then the real name, then the address.
                    join(etIdCard.getText().toString(),etName.getText().toString(),etAddress.getText().toString());
                }
            });

            joinDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissJoinDialog();
                }
            });
        }
        // Showing is skipped only while the dialog is already visible; unlike the no-VIP dialog,
        // it can be reopened any number of times.
        if (!joinDialog.isShowing()) joinDialog.show();
    }

    public void join(String card, String realname, String address){
        // checkUpJoin gates the request. On success the dialog is closed and EB_JOIN_SUCCESS is
        // broadcast so subscribers can react.
        if (!AccountManger.getInstance(context).checkUpJoin(card,realname,address)) return;
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("partner/addPartner",true);
        requestInfo.put("card",card);
        requestInfo.put("realname",realname);
        requestInfo.put("address",address);
        post("验证信息", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                dismissJoinDialog();
                EventBus.getDefault().post(FusionType.EBKey.EB_JOIN_SUCCESS);
            }
        });
    }

    public void dismissVipDialog(){
        // The null and visibility checks let both dismiss methods run at any time, even before
        // their dialog has been built.
        if (noVipDialog != null && noVipDialog.isShowing()) noVipDialog.dismiss();
    }

    public void dismissJoinDialog(){
        if (joinDialog != null && joinDialog.isShowing()) joinDialog.dismiss();
    }

    public interface IMineFragmentView{
        void showMineInfo(UserInfo userInfo);
    }


    /**
     * Supplies the avatar path, nickname, SMS code and mobile that editUserInfo reads, and
     * receives the fetched profile through showMineInfo.
     */
    public interface IEditInfoView{
        void showMineInfo(UserInfo userInfo);
        String getAvaterUrl();
        String getNickName();
        String getCode();
        String getMobile();
    }
}
