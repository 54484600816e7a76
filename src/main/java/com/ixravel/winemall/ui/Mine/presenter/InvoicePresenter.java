/*
 * Handles invoice profile calls: loading the general or the special invoice, submitting edits, and
 * deleting the special invoice. Loading the special invoice also decides where to go next: with no
 * record or no tax number it opens the edit screen, otherwise the detail screen. Only the
 * constructor taking IEditInvoiceView sets the view that editInvoice reads.
 */
package com.ixravel.winemall.ui.Mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.utils.JsonParseControl;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.Mine.InvoiceDetailActivity;
import com.ixravel.winemall.ui.Mine.InvoiceEditActivity;
import com.ixravel.winemall.ui.Mine.model.InvoiceInfo;

public class InvoicePresenter extends BasePresenter {

    private IEditInvoiceView editInvoiceView;

    public InvoicePresenter(Context context, IEditInvoiceView editInvoiceView) {
        super(context);
        this.editInvoiceView = editInvoiceView;
    }

    /**
     * Passes the parse class and list id through to BasePresenter unchanged.
     */
    public InvoicePresenter(Context context, Class tClass, int listID) {
        super(context, tClass, listID);
    }

    /**
     * Presets InvoiceInfo as the parse class with list id 1.
     */
    public InvoicePresenter(Context context) {
        super(context,InvoiceInfo.class,1);
    }

    public void getCommonInvoice(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/getMyInvoice",true);
        // 1: general invoice
        requestInfo.put("type",FusionType.InvoiceType.TYPE_GENERAL);
        post("获取发票信息", new OnInterfaceRespListener<InvoiceInfo>() {
            @Override
            public void requestSuccess(InvoiceInfo info) {
            }
        });
    }

    /**
     * Posts to the same endpoint as getCommonInvoice with the special type, then navigates based
     * on the reply.
     */
    public void getSpecialInvoice(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/getMyInvoice",true);
        // 2: special invoice
        requestInfo.put("type",FusionType.InvoiceType.TYPE_SPECIALLY);
        post("获取发票信息", new OnInterfaceRespListener<InvoiceInfo>() {
            @Override
            public void requestSuccess(InvoiceInfo info) {
                // A null body and an empty tax_number take the same branch, because
                // TextUtils.isEmpty treats null and zero-length strings alike. A record with a
                // title but no tax number therefore still goes to the edit screen.
                if (info == null || TextUtils.isEmpty(info.tax_number)){
                    //跳转编辑信息去
                    InvoiceEditActivity.forward(context,null);
                    return;
                }
                InvoiceDetailActivity.forward(context,info);
            }
        });
    }

    public void editInvoice(){
        // getRequest is called twice, once to validate and once to build the parameters, so it
        // must return the same content both times.
        if (!AccountManger.getInstance(context).checkupInvoice(editInvoiceView.getRequest())) return;
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/editInvoice",true);
        // JsonParseControl flattens the view's InvoiceInfo into parameters, and completion is
        // reported only to the view.
        requestInfo.putAll(JsonParseControl.getMapParams(editInvoiceView.getRequest()));
        post("提交信息", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object info) {
                editInvoiceView.editInvoiceSuccess();
            }
        });
    }

    /**
     * Sends no invoice id, only the base parameters, and on success asks AppManager to finish the
     * current activity.
     */
    public void delInvoice(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/delMyInvoice",true);
        post("删除专票", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object info) {
                AppManager.getAppManager().finishActivity();
            }
        });
    }


    public interface IEditInvoiceView{
        InvoiceInfo getRequest();
        void editInvoiceSuccess();
    }
}
