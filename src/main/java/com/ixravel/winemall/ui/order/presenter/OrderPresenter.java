/*
 * Drives the order lifecycle through two inherited calls: post for order/ paths and postToJava for
 * customerAPI/ paths. It creates and prices orders, fetches order and payment data, starts Alipay,
 * WeChat or balance payment, and confirms, cancels or deletes orders. It also shows an after-sales
 * bottom sheet. Each constructor pairs at most one view interface with a response class for the
 * base presenter. A method that reads a view must run on an instance built with that view, since
 * the other view fields stay null. Success paths call back a view, open OrderPayActivity, or post
 * EventBus keys such as EB_REFRESH_ORDER.
 */
package com.ixravel.winemall.ui.order.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.example.framwork.CustomSelectTextView;
import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.Bean.BaseResponseBean;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.utils.DialogUtils;
import com.example.framwork.utils.JsonParseControl;
import com.ixravel.winemall.common.AppConfig;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.requestmodel.CreateOrderRequest;
import com.ixravel.winemall.ui.order.AfterServiceView;
import com.ixravel.winemall.ui.order.OrderPayActivity;
import com.ixravel.winemall.ui.order.PayResultActivity;
import com.ixravel.winemall.ui.order.model.OrderDetailInfo;
import com.ixravel.winemall.ui.order.model.OrderGoodsInfo;
import com.ixravel.winemall.ui.order.model.OrderPayInfo;
import com.ixravel.winemall.ui.order.model.PayInfo;
import com.ixravel.winemall.ui.order.model.PayOrderInfo;
import com.ixravel.winemall.ui.order.model.PayResultInfo;
import com.ixravel.winemall.ui.order.model.ProjectRunFee;
import com.ixravel.winemall.ui.order.model.ReasonListInfo;
import com.ixravel.winemall.wxpay.WXPayInfo;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建订单
 * */
public class OrderPresenter extends BasePresenter{
    private ICreateOrderView createOrderView;
    private IPayView payView;
    private IGetOrderView getOrderView;
    private IOrderDetailView detailView;
    private IOrderDelView orderDelView;
    /**
     * No view is stored, so only methods that take their input as arguments work here, such as
     * comfirmReceipt, cancelOrder or getAccountBalance.
     */
    public OrderPresenter(Context context, Class cls, int type) {
        super(context, cls, type);
    }


    public OrderPresenter(Context context,ICreateOrderView createOrderView){
        super(context, OrderPayInfo.class,1);
        this.createOrderView = createOrderView;
    }
    /**
     * Uses the same view as the previous constructor but passes ProjectRunFee.class, matching the
     * listener in getJavafreight.
     */
    public OrderPresenter(Context context,ICreateOrderView createOrderView,String isJava){
        super(context, ProjectRunFee.class,1);
        this.createOrderView = createOrderView;
    }
    public OrderPresenter(Context context,IPayView payView) {
        super(context,PayInfo.class,1);
        this.payView = payView;
    }
    public OrderPresenter(Context context,IGetOrderView getOrderView) {
        super(context,PayOrderInfo.class,1);
        this.getOrderView = getOrderView;
    }
    public OrderPresenter(Context context,IOrderDetailView detailView) {
        super(context, OrderDetailInfo.class,1);
        this.detailView = detailView;
    }
    /**
     * Differs from the next constructor only in passing OrderPayInfo.class and 1 to the base
     * constructor.
     */
    public OrderPresenter(Context context,IOrderDelView orderDelView,boolean b) {
        super(context, OrderPayInfo.class,1);
        this.orderDelView = orderDelView;
    }
    public OrderPresenter(Context context,IOrderDelView orderDelView) {
        super(context);
        this.orderDelView = orderDelView;
    }
    public OrderPresenter(Context context) {
        super(context);
    }

    /**
     * Needs the ICreateOrderView constructor. On success it posts EB_CLEAR_CART, then copies
     * pay_amount from a fresh getRequest() call into format_pay_amount before opening
     * OrderPayActivity.
     */
    public void createOrder(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/createOrder",true);
        requestInfo.putAll(JsonParseControl.getMapParams(createOrderView.getRequest()));
        post("创建订单", new OnInterfaceRespListener<OrderPayInfo>() {
            @Override
            public void requestSuccess(OrderPayInfo payOrderInfo) {
                EventBus.getDefault().post(FusionType.EBKey.EB_CLEAR_CART);
                payOrderInfo.format_pay_amount = createOrderView.getRequest().pay_amount;
                OrderPayActivity.forward(context,payOrderInfo);
            }
        });
    }

    /**
     * Sends params, addressId, isUsePoint, couponId and remarks. Like createOrder, it posts the
     * cart-clear event.
     */
    public void createJavaOrder(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("customerAPI/order/creatOrder",true);
        // Unlike createOrder, this path leaves the returned format_pay_amount unchanged.
        CreateOrderRequest orderRequest = createOrderView.getRequest();
        requestInfo.put("params",orderRequest.params);
        requestInfo.put("addressId",orderRequest.addressId);
        requestInfo.put("isUsePoint",orderRequest.isUsePoint);
        requestInfo.put("couponId",orderRequest.couponId);
        requestInfo.put("remarks",orderRequest.remarks);
        postToJava("创建订单", new OnInterfaceRespListener<OrderPayInfo>() {
            @Override
            public void requestSuccess(OrderPayInfo payOrderInfo) {
                EventBus.getDefault().post(FusionType.EBKey.EB_CLEAR_CART);
                OrderPayActivity.forward(context,payOrderInfo);
            }
        });
    }

    /**
     * 查询账户余额
     * */
    public void getAccountBalance(String order_id){
        // Sends order_id via postToJava and passes the returned OrderPayInfo straight to
        // OrderPayActivity, without calling any view.
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("customerAPI/order/gotoPay",true);
        requestInfo.put("order_id",order_id);
        postToJava("获取账户余额", new OnInterfaceRespListener<OrderPayInfo>() {
            @Override
            public void requestSuccess(OrderPayInfo orderPayInfo) {
                OrderPayActivity.forward(context,orderPayInfo);
            }
        });
    }
    /**
     * Needs the IOrderDetailView constructor.
     */
    public void getOrderDetail(String order_id){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/orderDetail",true);
        requestInfo.put("order_id",order_id);
        post("获取订单", new OnInterfaceRespListener<OrderDetailInfo>() {
            @Override
            public void requestSuccess(OrderDetailInfo orderInfo) {
                detailView.showOrderDetail(orderInfo);
            }
        });
    }
    /**
     * Reads the order id from IGetOrderView and hands the resulting PayOrderInfo back to the same
     * view.
     */
    public void getPayOrderInfo(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/getPayOrderInfo",true);
        requestInfo.put("order_id",getOrderView.getOrderId());
        post("获取订单", new OnInterfaceRespListener<PayOrderInfo>() {
            @Override
            public void requestSuccess(PayOrderInfo payInfo) {
                getOrderView.showPayOrderInfo(payInfo);
            }
        });
    }

    /**
     * pay_type selects the outcome. Type 1 passes alipay_url to the view. Type 2 stores the WeChat
     * appid, then passes wxpay_data. Type 3 reports balance success. Any other value uses the
     * default text and does nothing on success.
     */
    public void getPay(){
        OrderPayInfo args = payView.getRequest();
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/doPay",true);
        requestInfo.putAll(JsonParseControl.getMapParams(args));
        String loadTxt = "获取支付信息";
        if(args.pay_type==3){
            loadTxt = "余额支付";
        }
        post(loadTxt, new OnInterfaceRespListener<PayInfo>() {
            @Override
            public void requestSuccess(PayInfo payInfo) {
                if(args.pay_type==1){
                    payView.showAliPayInfo(payInfo.alipay_url);
                }else if(args.pay_type==2){
                    // APP_ID is assigned through the AppConfig class before the view receives the
                    // WeChat data, so code that reads AppConfig.APP_ID afterwards sees this
                    // payment's appid.
                    AppConfig.APP_ID = payInfo.wxpay_data.appid;
                    payView.showWxPayInfo(payInfo.wxpay_data);
                }else if(args.pay_type==3){
                    payView.showBanlanceSuccess();
                }
            }

            // Only balance payment reacts to failure here, opening PayResultActivity with a false
            // result. For other types this override does nothing.
            @Override
            public void requestFailed(int actionCode, BaseResponseBean appBean, Exception e, String error) {
                if(args.pay_type==3){
                    PayResultActivity.forward(context,new PayResultInfo(false,"支付失败请重新提交","",""));
                }
            }
        });
    }

    public interface ICreateOrderView{
        CreateOrderRequest getRequest();
        ProjectRunFee getProjectRunFee(ProjectRunFee projectRunFee);
    }

    public interface IPayView{
        OrderPayInfo getRequest();
        void showAliPayInfo(String aliPayUrl);
        void showWxPayInfo(WXPayInfo wxPayInfo);
        void showBanlanceSuccess();
    }
    public interface IGetOrderView{
        String getOrderId();
        void showPayOrderInfo(PayOrderInfo payOrderInfo);
    }
    public interface IOrderDetailView{
        void showOrderDetail(OrderDetailInfo orderInfo);
    }
    public interface IOrderDelView{
        String getOrderId();
    }

    /**
     * Takes order_id as an argument, so it needs no view. On success it posts EB_REFRESH_ORDER.
     */
    public void comfirmReceipt(String order_id){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/comfirmReceipt",true);
        requestInfo.put("order_id",order_id);
        post("确认收货", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_ORDER);
            }
        });
    }
    /**
     * Uses the post overload without a text argument. The returned reasons fill the given select
     * view, and its list dialog opens only after the response arrives.
     */
    public void getReasonList(CustomSelectTextView tvReason){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/refundReasonList",false);
        post(new OnInterfaceRespListener<List<ReasonListInfo>>() {
            @Override
            public void requestSuccess(List<ReasonListInfo> reasopnList) {
                tvReason.setListData(reasopnList);
                tvReason.showListDialog();
            }
        });
    }

    private Dialog serviceDialog;
    private AfterServiceView afterServiceView;
    /**
     * The sheet is built once, and its close callback routes to dismissDialog. setGoodsList runs
     * on every call, so a reused sheet shows the goods and order id from the latest call.
     */
    public void showServiceDialog(Activity activity,String orderId,List<OrderGoodsInfo> list){
        if (serviceDialog==null){
            afterServiceView = new AfterServiceView(activity, () -> dismissDialog());
            serviceDialog = DialogUtils.getInstance().getBottomDialog(context,afterServiceView.getRootView());
        }
        afterServiceView.setGoodsList(list,orderId);
        serviceDialog.show();
    }
    public void dismissDialog(){
        if (serviceDialog!=null&&serviceDialog.isShowing()){
            serviceDialog.dismiss();
        }
    }
    public void cancelOrder(String order_id){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/cancelOrder",true);
        requestInfo.put("order_id",order_id);
        post("取消订单", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_ORDER);
            }
        });
    }
    /**
     * Same as cancelOrder but sent through postToJava to the customerAPI path; both post
     * EB_REFRESH_ORDER.
     */
    public void cancelOrderTojava(String order_id){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("customerAPI/order/cancelOrder",true);
        requestInfo.put("order_id",order_id);
        postToJava("取消订单", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_ORDER);
            }
        });
    }
    /**
     * Needs an IOrderDelView constructor and sends its id as order_id. When fiishActivity is true,
     * the current activity is finished before EB_REFRESH_ORDER is posted.
     */
    public void delOrder(boolean fiishActivity){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/delOrder",true);
        requestInfo.put("order_id",orderDelView.getOrderId());
        post("删除订单", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                if(fiishActivity){
                    AppManager.getAppManager().finishActivity();
                }
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_ORDER);
            }
        });
    }

    /**
     * Needs the ICreateOrderView constructor, because the result is handed to getProjectRunFee.
     * params and isUsePoint are always sent.
     */
    public void getJavafreight(String params,String isUsePoint,String couponId,String addressId){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("customerAPI/order/buildOrderVO",true);
        createOrderView.getRequest();
        requestInfo.put("params",params);
        requestInfo.put("isUsePoint",isUsePoint);
        // couponId and addressId are left out when null, empty or the literal text "null". For
        // example, couponId "null" with addressId "12" adds only addressId.
        if(couponId!=null&&!"".equals(couponId)&&!"null".equals(couponId)){
            requestInfo.put("couponId",couponId);
        }
        if(addressId!=null&&!"".equals(addressId)&&!"null".equals(addressId)){
            requestInfo.put("addressId",addressId);
        }
        postToJava("创建订单", new OnInterfaceRespListener<ProjectRunFee>() {
            @Override
            public void requestSuccess(ProjectRunFee projectRunFee) {
                // A null body counts as failure: the view is not called and an error toast is
                // shown instead.
                if(projectRunFee!=null){
                    createOrderView.getProjectRunFee(projectRunFee);
                }else{
                    Toasty.error(context,"操作失败,请稍后重试.").show();
                }

            }
        });
    }
}
