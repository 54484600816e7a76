/*
 * Loads order counts for the personal center. getOrderCount posts to a customer API path through
 * postToJava and hands a non-null OrderCount to the fragment view. The two view-taking
 * constructors tell the base presenter to parse OrderCount; the context-only constructor stores no
 * view.
 */
package com.ixravel.winemall.ui.Mine.presenter;

import android.app.Dialog;
import android.content.Context;

import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.model.OrderCount;
import com.ixravel.winemall.model.UserInfo;

/**
 * 个人中心
 */
public class MinePresenter extends BasePresenter {

    private IEditInfoView editInfoView;
    private IMineFragmentView mineFragmentView;
    private Dialog noVipDialog;
    private Dialog joinDialog;
    private boolean isFirst = true;

    public MinePresenter(Context context){
        super(context);
    }

    public MinePresenter(Context context, IEditInfoView editInfoView) {
        super(context,OrderCount.class,1);
        this.editInfoView = editInfoView;
    }

    /**
     * Only this constructor sets mineFragmentView, which getOrderCount requires.
     */
    public MinePresenter(Context context,IMineFragmentView mineFragmentView){
        super(context,OrderCount.class,1);
        this.mineFragmentView = mineFragmentView;
    }

    public void getOrderCount(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("customerAPI/customer/getOrderCount",true);
        // Goes through postToJava rather than post, with no progress message.
        postToJava(new OnInterfaceRespListener<OrderCount>() {
            @Override
            public void requestSuccess(OrderCount bean) {
                // A null body is ignored, so the view only ever receives real counts.
                if (bean != null) mineFragmentView.showOrderCount(bean);
            }
        });
    }


    public interface IMineFragmentView{
        void showOrderCount(OrderCount bean);
    }


    /**
     * Declares the same methods as UserPresenter.IEditInfoView but is a separate type, so a class
     * implementing one does not satisfy the other.
     */
    public interface IEditInfoView{
        void showMineInfo(UserInfo userInfo);
        String getAvaterUrl();
        String getNickName();
        String getCode();
        String getMobile();
    }
}
