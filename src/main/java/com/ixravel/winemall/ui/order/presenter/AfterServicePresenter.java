/*
 * Handles return-and-refund work for orders. Each request method builds a map from BaseRequestInfo
 * and sends it with the inherited post or postImage. On success it posts an EventBus key, finishes
 * the current activity, or passes the parsed ServiceOrderInfo to a view. Each constructor stores
 * one view interface, and the request methods read those interfaces, so build the presenter with
 * the view its methods need. A centre dialog for typing a tracking number is created once, reused
 * on later calls, and submits through fillReturn.
 */
package com.ixravel.winemall.ui.order.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.utils.DialogUtils;
import com.example.framwork.utils.JsonParseControl;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.requestmodel.AfterServiceRequest;
import com.ixravel.winemall.ui.order.model.ServiceOrderInfo;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AfterServicePresenter extends BasePresenter{
    /**
     * Built on the first showLogisticsDialog call and kept afterwards, so its click listeners are
     * attached only once.
     */
    private Dialog logisticsDialog;
    // order the logistics dialog currently submits for
    private String logisticsOrderId;
    private IServiceOrderDetailView detailView;
    private IDelOrderView delOrderView;
    private IApplyReturnView returnView;
    public AfterServicePresenter(Context context,IDelOrderView delOrderView) {
        super(context);
        this.delOrderView = delOrderView;
    }

    public AfterServicePresenter(Context context) {
        super(context);
    }

    /**
     * detailView is set only here, and this constructor passes ServiceOrderInfo.class and 1 to the
     * base constructor, matching the ServiceOrderInfo listener in returnOrderDetail.
     */
    public AfterServicePresenter(Context context,IServiceOrderDetailView detailView) {
        super(context, ServiceOrderInfo.class,1);
        this.detailView = detailView;
    }
    public AfterServicePresenter(Context context,IApplyReturnView returnView) {
        super(context);
        this.returnView = returnView;
    }
    /**
     * Works only on a presenter built with an IApplyReturnView. It copies the request object's
     * fields into requestInfo, then adds one file[i] entry per image path; for example, two paths
     * give file[0] and file[1]. On success it posts EB_REFRESH_ORDER and finishes the current
     * activity.
     */
    public void applyReturn(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/applyReturn",true);
        requestInfo.putAll(JsonParseControl.getMapParams(returnView.getRequest()));
        HashMap<String, String> map = new HashMap<>();
        List<String> resoneImages = returnView.getResoneImages();
        // With a null image list the request is still sent, with an empty file map.
        if(resoneImages!=null){
            for (String info :resoneImages) {
                map.put("file[" + resoneImages.indexOf(info) + "]", info);
            }
        }
        postImage("申请退货退款",map, new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object o) {
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_ORDER);
                AppManager.getAppManager().finishActivity();
            }
        });
    }
    public interface IApplyReturnView{
        AfterServiceRequest getRequest();
        List<String> getResoneImages();
    }
    public interface IDelOrderView{
        String getOrderId();
    }
    public void showLogisticsDialog(String orderId){
        // Set before the dialog is built or reused, because the submit listener reads this field
        // at click time rather than capturing orderId.
        logisticsOrderId = orderId;
        if (logisticsDialog==null){
            logisticsDialog = DialogUtils.getInstance().getCenterDialog(context,R.layout.dialog_write_logistics);
            EditText etLogistics = logisticsDialog.findViewById(R.id.et_number);
             logisticsDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     dismissDialog();
                 }
             });
             logisticsDialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // An empty tracking number shows an error toast and sends nothing, leaving
                     // the dialog open.
                     if(TextUtils.isEmpty(etLogistics.getText().toString())){
                         Toasty.error(context,"请输入物流单号").show();
                         return;
                     }
                     fillReturn(logisticsOrderId,etLogistics.getText().toString());
                 }
             });
        }
        logisticsDialog.show();
    }
    public void dismissDialog(){
        if(logisticsDialog!=null&&logisticsDialog.isShowing()){
            logisticsDialog.dismiss();
        }
    }
    public interface IServiceOrderDetailView{
        void showServiceOrderDetail(ServiceOrderInfo orderInfo);
    }

    /**
     * On success it closes the logistics dialog and posts EB_REFRESH_RETURN_ORDER. It needs no
     * view, since both values arrive as arguments.
     */
    public void fillReturn(String orderId,String number){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/fillReturn",true);
        requestInfo.put("return_order_id",orderId);
        requestInfo.put("tracking_number",number);
        post("提交物流单号", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                dismissDialog();
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_RETURN_ORDER);
            }
        });
    }

    /**
     * Needs the IDelOrderView constructor. Unlike OrderPresenter.delOrder, it sends the id as
     * return_order_id, posts EB_REFRESH_RETURN_ORDER, and never finishes the activity.
     */
    public void delOrder(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/delOrder",true);
        requestInfo.put("return_order_id",delOrderView.getOrderId());
        post("删除订单", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_RETURN_ORDER);
            }
        });
    }

    /**
     * Needs the IServiceOrderDetailView constructor, because detailView stays null under the
     * others.
     */
    public void returnOrderDetail(String orderId){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/returnOrderDetail",true);
        requestInfo.put("return_order_id",orderId);
        post("获取退货详情", new OnInterfaceRespListener<ServiceOrderInfo>() {
            @Override
            public void requestSuccess(ServiceOrderInfo orderInfo) {
                detailView.showServiceOrderDetail(orderInfo);
            }
        });
    }
}
