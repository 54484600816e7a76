/*
 * Takes an order handed over in the intent, shows its amount and wallet balance, and picks a
 * default method: balance when it covers the amount, WeChat otherwise. The pay button either
 * reuses a cached Alipay sign string or WeChat parameter set, or asks payP for one. payP reads
 * orderPayInfo through getRequest and answers through showAliPayInfo, showWxPayInfo or
 * showBanlanceSuccess. Alipay outcomes come back through AlipayHandler and WeChat outcomes through
 * the BaseResp event, and each path ends by opening PayResultActivity.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.ui.order.model.OrderPayInfo;
import com.ixravel.winemall.ui.order.model.PayOrderInfo;
import com.ixravel.winemall.ui.order.model.PayResultInfo;
import com.ixravel.winemall.ui.order.presenter.OrderPresenter;
import com.ixravel.winemall.util.AlipayUtil;
import com.ixravel.winemall.util.OrderCountUtil;
import com.ixravel.winemall.util.aliPay.PayResult;
import com.ixravel.winemall.wxpay.WXPayInfo;
import com.ixravel.winemall.wxpay.WXPayUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 在线支付
 */

public class OrderPayActivity extends BaseTitleActivity implements OrderPresenter.IGetOrderView,
        OrderPresenter.IPayView {

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rb_al)
    ImageView rbAl;
    @BindView(R.id.rb_balance)
    ImageView rbBalance;
    @BindView(R.id.rb_wx)
    ImageView rbWx;

    /**
     * Shared by every step: it carries pay_type and the amounts, and getRequest hands out this
     * same object rather than a copy, so a method picked on screen is the one payP sees.
     */
    private OrderPayInfo orderPayInfo;
    private OrderPresenter infoP;
    private OrderPresenter payP;

    private AlipayHandler alipayHandler;
    private AlipayUtil alipay;
    /**
     * Cached after the first answer, so a later Alipay tap starts the SDK again without asking
     * payP for a new one.
     */
    private String aliPaynCode;//阿里支付签名
    /**
     * Cached the same way as aliPaynCode; once set, a WeChat tap reuses it.
     */
    private WXPayInfo wxPayInfo;//微信支付参数
    /**
     * Amount text handed to the success screen; set from the intent order first and replaced when
     * a PayOrderInfo arrives.
     */
    private String actualPayment;//实付款
    private PayOrderInfo payOrderInfo;

    //微信支付
    private WXPayUtils wxPayUtils;

    /**
     * The OrderPayInfo travels as a Serializable extra and is read back under the same "info" key
     * in getIntentData.
     */
    public static void forward(Context context, OrderPayInfo orderPayInfo) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("info", orderPayInfo);
        context.startActivity(intent);
    }

    @Override
    protected String initActionBarTitle() {
        return "立即支付";
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Two presenters on one activity, one per view interface; the casts choose which interface
        // each presenter is bound to.
        payP = new OrderPresenter(mActivity, (OrderPresenter.IPayView) this);
        infoP = new OrderPresenter(mActivity, (OrderPresenter.IGetOrderView) this);
        orderPayInfo = (OrderPayInfo) intent.getSerializableExtra("info");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViewsAndEvents() {
        alipayHandler = new AlipayHandler();

        wxPayUtils = new WXPayUtils(mActivity);

        alipay = new AlipayUtil(mActivity, alipayHandler);
        // Copies the formatted amount into pay_amount before any pay request can be built from
        // this object.
        orderPayInfo.pay_amount = orderPayInfo.format_pay_amount;
        showPayOrderInfo(orderPayInfo);//设置支付金额
        tvPrice.setText(Html.fromHtml(String.format
                (getString(R.string.html_pay_price), OrderCountUtil.branchToYuan(orderPayInfo.format_pay_amount))));
    }


    @OnClick({R.id.btn_pay, R.id.rl_ali, R.id.rl_balance, R.id.rl_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_ali:
                //支付类型 1支付宝 2微信
                orderPayInfo.pay_type = 1;
                rbAl.setSelected(true);
                rbBalance.setSelected(false);
                rbWx.setSelected(false);
                break;
            case R.id.rl_wx:
                //支付类型 1支付宝 2微信
                orderPayInfo.pay_type = 2;
                rbAl.setSelected(false);
                rbBalance.setSelected(false);
                rbWx.setSelected(true);
                break;
            case R.id.rl_balance:
                // Balance can only be picked while it covers the amount; otherwise the toast shows
                // and the earlier choice stays selected.
                if (canBalancePay()) {
                    orderPayInfo.pay_type = 3;
                    rbAl.setSelected(false);
                    rbBalance.setSelected(true);
                    rbWx.setSelected(false);
                } else {
                    toastError("当前余额不足");
                }
                break;
            case R.id.btn_pay:
                //支付类型 1支付宝 2微信
                if (orderPayInfo.pay_type == 0) {
                    // A pay_type of 0 means no method is selected, so the tap is ignored.
                    return;
                } else if (orderPayInfo.pay_type == 1) {
                    if (!TextUtils.isEmpty(aliPaynCode)) {
                        alipay.pay(aliPaynCode);
                    } else {
                        payP.getPay();
                    }
                } else if (orderPayInfo.pay_type == 2) {
                    if (wxPayInfo != null) {
                        wxPayUtils.weixinPay(wxPayInfo);
                    } else {
                        payP.getPay();
                    }
                } else {
                    // Any other pay_type, balance (3) included, goes to payP on every tap because
                    // nothing is cached for it.
                    payP.getPay();
                }
                break;
        }
    }

    /**
     * IGetOrderView 获取订单id
     *
     * @return
     */
    @Override
    public String getOrderId() {
        return orderPayInfo.order_id;
    }

    /**
     * 设置订单信息
     */

    public void showPayOrderInfo(OrderPayInfo orderInfo) {
        // The stored and displayed amount is passed through OrderCountUtil.branchToYuan, while
        // orderPayInfo keeps the unconverted value that canBalancePay reads.
        actualPayment = OrderCountUtil.branchToYuan(orderInfo.format_pay_amount);
        tvBalance.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price),
                OrderCountUtil.branchToYuan(orderInfo.format_balance))));
        if (canBalancePay()) {
            //支付类型 1支付宝 2微信
            orderPayInfo.pay_type = 3;
            rbBalance.setSelected(true);
        } else {
            //支付类型 1支付宝 2微信
            orderPayInfo.pay_type = 2;
            rbWx.setSelected(true);
        }

    }


    /**
     * Replaces the intent amounts with the server's: the price label shows format_pay_amount as
     * given, and orderPayInfo stores it passed through YuanTobranch. The balance label shows
     * orderInfo.format_balance, but canBalancePay still reads orderPayInfo.format_balance, which
     * this method leaves unchanged.
     */
    @Override
    public void showPayOrderInfo(PayOrderInfo orderInfo) {
        payOrderInfo = orderInfo;

        actualPayment = orderInfo.format_pay_amount;
        orderPayInfo.format_pay_amount = OrderCountUtil.YuanTobranch(orderInfo.format_pay_amount);
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.html_pay_price), orderInfo.format_pay_amount)));
        tvBalance.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), orderInfo.format_balance)));
        if (canBalancePay()) {
            //支付类型 1支付宝 2微信
            orderPayInfo.pay_type = 3;
            rbBalance.setSelected(true);
        } else {
            //支付类型 1支付宝 2微信
            orderPayInfo.pay_type = 2;
            rbWx.setSelected(true);
        }
    }

    /**
     * 余额是否能支付
     *
     * @return
     */
    private boolean canBalancePay() {
        // Both fields must hold plain decimal text; the BigDecimal constructor throws
        // NumberFormatException on anything else and NullPointerException on null.
        BigDecimal balance = new BigDecimal(orderPayInfo.format_balance);
        BigDecimal pay_amount = new BigDecimal(orderPayInfo.format_pay_amount);
        // This is true when the balance covers the amount, a balance of 100 against 100 included.
        // compareTo ignores scale, so "100.00" equals "100".
        return balance.compareTo(pay_amount) >= 0;
    }

    /**
     * IPayView 获取request
     *
     * @return
     */
    @Override
    public OrderPayInfo getRequest() {
        return orderPayInfo;
    }

    @Override
    public void showAliPayInfo(String ali) {
        // Stored before paying so a second tap on the pay button reuses it.
        aliPaynCode = ali;
        alipay.pay(aliPaynCode);
    }

    @Override
    public void showWxPayInfo(WXPayInfo wxInfo) {
        wxPayInfo = wxInfo;
        wxPayUtils.weixinPay(wxPayInfo);
    }

    @Override
    public void showBanlanceSuccess() {
        // Balance payment is settled by payP's request, so success is shown straight away with
        // actualPayment as the paid amount.
        PayResultActivity.forward(mActivity, new PayResultInfo(true, "", actualPayment, orderPayInfo.order_id));
    }


    /**
     * Non-static inner class so it can reach actualPayment, orderPayInfo and mActivity; AlipayUtil
     * receives it in initViewsAndEvents.
     */
    public class AlipayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = payResult.getResultStatus();
                payResult.getMemo();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    PayResultActivity.forward(mActivity, new PayResultInfo(true, "", actualPayment, orderPayInfo.order_id));
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // Status "6001" is reported as a user cancel; every other status besides
                    // "9000" falls through to the failure screen.
                    PayResultActivity.forward(mActivity, new PayResultInfo(false, "您已取消支付", "", orderPayInfo.order_id));
                } else {
                    PayResultActivity.forward(mActivity, new PayResultInfo(false, "支付失败请重新提交", "", orderPayInfo.order_id));
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(BaseResp baseResp) {
        // In the WeChat SDK's BaseResp, errCode 0 is success and -2 is a user cancel; anything
        // else is reported as failure.
        if (baseResp.errCode == 0) {
            PayResultActivity.forward(mActivity, new PayResultInfo(true, "", actualPayment, orderPayInfo.order_id));
        } else if (baseResp.errCode == -2) {
            PayResultActivity.forward(mActivity, new PayResultInfo(false, "您已取消支付", "", orderPayInfo.order_id));
        } else {
            PayResultActivity.forward(mActivity, new PayResultInfo(false, "支付失败请重新提交", "", orderPayInfo.order_id));
        }

    }

    /**
     * Message code the handler accepts.
     */
    private static final int SDK_PAY_FLAG = 1;

}
