/*
 * Sends review requests. getAssess asks for one page of a goods item's comments and passes the
 * list to AssessListInterface. addAssess posts the comment text together with image files, then
 * broadcasts an order-refresh event and closes the current activity through AppManager. Each call
 * replaces the inherited requestInfo map before posting. Only the four-argument constructor sets
 * assessListInterface, so getAssess needs that constructor.
 */
package com.ixravel.winemall.ui.assess.presenter;

import android.app.Dialog;
import android.content.Context;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.assess.model.Assess;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论
 */

public class AssessPresenter extends BasePresenter {
    public AssessPresenter(Context context) {
        super(context);
    }

    public AssessPresenter(Context context, AssessListInterface assessListInterface, Class aClass, int type) {
        super(context, aClass, type);
        // With the one-argument constructor this stays null, and the success callback in getAssess
        // would then fail.
        this.assessListInterface = assessListInterface;
    }
    private Dialog logisticsDialog;
    private AssessListInterface assessListInterface;
    public void dismissDialog() {
        if (logisticsDialog != null && logisticsDialog.isShowing()) {
            logisticsDialog.dismiss();
        }
    }


    public void getAssess(String page, String goods_id){
        // The request map is rebuilt on every call, so parameters from an earlier request are not
        // carried over.
        requestInfo =  BaseRequestInfo.getInstance(context).getRequestInfo("openAPI/getGoodsComments", true);
        requestInfo.put("page", page);
        requestInfo.put("goods_id", goods_id);
        postNoLoadToJava(new OnInterfaceRespListener<List<Assess>>() {
            @Override
            public void requestSuccess(List<Assess> assess) {
                assessListInterface.getAssess(assess);
            }
        });

    }

    public void addAssess(String comments, HashMap stringToFileMap){
        requestInfo =  BaseRequestInfo.getInstance(context).getRequestInfo("customerAPI/customer/addComment", true);
        requestInfo.put("comments", comments);
        // The map passed in supplies the image files, and the text is shown while the upload runs.
        postImageTojava("提交中...", stringToFileMap, new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object info) {
                // The refresh key is posted before the activity closes, so order screens
                // subscribed on EventBus can reload.
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_ORDER);
                AppManager.getAppManager().finishActivity();
            }
        });

    }



    public interface AssessListInterface {
        void getAssess(List<Assess> assess);
    }
}
