/*
 * Shows one order, fetched by the id from the launch intent, as a read-only detail page. detailP
 * requests the order, and showOrderDetail stores the result and fills the header texts, the goods
 * list and a goods total worked out here. setStatus hides every action button on each load,
 * whatever the order status. A refresh or pay-success string on the event bus makes it request the
 * same id again. onDestroy cancels a countdown if one exists.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.base.QuickActivity;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.assess.model.CommentsInfo;
import com.ixravel.winemall.ui.order.adapter.InvoiceOrderGoodsAdapter;
import com.ixravel.winemall.ui.order.model.LogisticsInfo;
import com.ixravel.winemall.ui.order.model.OrderDetailInfo;
import com.ixravel.winemall.ui.order.model.OrderGoodsInfo;
import com.ixravel.winemall.ui.order.model.OrderPayInfo;
import com.ixravel.winemall.ui.order.presenter.OrderPresenter;
import com.ixravel.winemall.util.OrderCountUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both the detail and the delete view interfaces, so this one instance can be handed to
 * two separate presenters, each seeing only its own role.
 */
public class InvoiceOrderDetailFormH5Activity extends BaseTitleActivity implements OrderPresenter.IOrderDetailView, OrderPresenter.IOrderDelView {

    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_date)
    TextView tvOrderDate;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_name)
    TextView tvAddressName;
    @BindView(R.id.tv_mobile)
    TextView tvAddressMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status_tip)
    TextView tvStatusTip;
    @BindView(R.id.rv_product)
    CustomerRecyclerView rvProduct;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.btn_logistics)
    TextView btnLogistics;
    @BindView(R.id.btn_take)
    TextView btnTake;
    @BindView(R.id.btn_after_service)
    TextView btnAfterService;
    @BindView(R.id.btn_del)
    TextView btnDel;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    /**
     * Three presenters share the activity: detailP reports loaded details, delP serves deletion,
     * and orderP has no view and runs cancel, confirm-receipt and after-service actions.
     */
    private OrderPresenter detailP;
    private OrderPresenter delP;
    private OrderPresenter orderP;
    private String orderId;
    private InvoiceOrderGoodsAdapter adapter;
    private OrderDetailInfo orderInfo;
    private CountDownTimer countDownTimer;
    @BindView(R.id.btn_say)
    TextView btn_say;
    private ArrayList<CommentsInfo> list;
    boolean isSay = false;

    /**
     * The id travels under the "order_id" extra, which getIntentData reads back under the same
     * key.
     */
    public static void forward(Context context, String order_id) {
        Intent intent = new Intent(context, InvoiceOrderDetailFormH5Activity.class);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        orderId = intent.getStringExtra("order_id");
        // The casts choose which OrderPresenter constructor overload runs; without them the call
        // would be ambiguous, because this class implements both interfaces.
        detailP = new OrderPresenter(mActivity, (OrderPresenter.IOrderDetailView) this);
        delP = new OrderPresenter(mActivity, (OrderPresenter.IOrderDelView) this);
        orderP = new OrderPresenter(mActivity);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initRecyclerView();
        // The adapter must exist before this request, because showOrderDetail passes the goods
        // list straight into it.
        detailP.getOrderDetail(orderId);
    }

    /**
     * Takes the fetched order and writes each field through an HTML string resource, so the
     * resources control the label and markup around each value.
     */
    private void initView(OrderDetailInfo orderInfo) {
        setStatus();
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), orderInfo.format_pay_amount)));
        tvAddress.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_address), orderInfo.harvest_address_detail)));
        tvAddressName.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_contacts), orderInfo.harvest_name)));
        tvAddressMobile.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_mobile), orderInfo.harvest_mobile)));
        tvOrderNo.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_no), orderInfo.order_num)));
        tvOrderDate.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_date), orderInfo.format_add_time)));
        tvRemarks.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_remarks), orderInfo.remarks)));
        tvStatus.setText(orderInfo.status_name);

        // Sums sale price times quantity over the goods, using BigDecimal so decimal prices add
        // without binary rounding. Example: "12.50" x 2 plus "3.00" x 1 gives 28.00. An empty
        // goods list leaves the total at 0.
        BigDecimal bd_total = new BigDecimal(0);
        for (int i = 0; i < orderInfo.goods_list.size(); i++) {
            OrderGoodsInfo goodsInfo = orderInfo.goods_list.get(i);
            BigDecimal bd_price = new BigDecimal(goodsInfo.format_sale_price);
            BigDecimal bd_goods_num = new BigDecimal(goodsInfo.goods_num);
            BigDecimal multiply = bd_price.multiply(bd_goods_num);
            bd_total = bd_total.add(multiply);
        }
        // doubleValue plus "" turns the total into Java's double text, so 28.00 shows as "28.0"
        // and a zero total as "0.0".
        tvTotal.setText(Html.fromHtml(String.format(getString(R.string.str_html_integral_total), bd_total.doubleValue() + "")));
        tvFreight.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), orderInfo.format_freight_fee)));
        // The discount line is always filled with "0"; nothing is read from the order for it.
        tvDiscount.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_discount), "0")));
        adapter.addNewData(orderInfo.goods_list);
    }

    private void startTime(long time) {
        // Ticks once a second. Each tick splits the remaining milliseconds into minutes and
        // seconds, and "#00" pads both to two digits. Example: 125400 ms gives minute 2, second
        // (125400 - 120000) / 1000 = 5, shown as "02 : 05". The isFinishing check skips writing to
        // the view once the activity is closing.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!InvoiceOrderDetailFormH5Activity.this.isFinishing()) {
                    long minute = millisUntilFinished / 60000;
                    long second = (millisUntilFinished - (minute * 60000)) / 1000L;
                    DecimalFormat df = new DecimalFormat("#00");
                    tvStatusTip.setText("请在" + df.format(minute) + " : " + df.format(second) + "完成支付");
                }
            }

            @Override
            public void onFinish() {
                // The refresh key posted here is the one onEventMainThread listens for, so the
                // page reloads when the countdown ends.
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_ORDER);
            }
        };
        countDownTimer.start();
    }

    private void initRecyclerView() {
        rvProduct.setNestedScrollingEnabled(false);
        adapter = new InvoiceOrderGoodsAdapter();
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity));
        rvProduct.setAdapter(adapter);
    }

    @Override
    protected String initActionBarTitle() {
        return "酒水币订单详情";
    }

    /**
     * Hides all seven action views on every load, so in this screen no status ever shows an action
     * button.
     */
    private void setStatus() {
        btnCancel.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
        btnLogistics.setVisibility(View.GONE);
        btnTake.setVisibility(View.GONE);
        btnAfterService.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
        btn_say.setVisibility(View.GONE);
    }

    @Override
    public void showOrderDetail(OrderDetailInfo detailInfo) {
        orderInfo = detailInfo;
        initView(orderInfo);
    }

    @Override
    public void onEventMainThread(String eb) {
        super.onEventMainThread(eb);
        // Only these two keys trigger a reload, and always with the launch id; other strings are
        // left to the superclass.
        if (eb.equals(FusionType.EBKey.EB_REFRESH_ORDER) || eb.equals(FusionType.EBKey.EB_PAY_SUCCESS)) {
            detailP.getOrderDetail(orderId);
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_pay, R.id.btn_logistics, R.id.btn_take, R.id.btn_after_service, R.id.btn_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                orderP.cancelOrderTojava(orderInfo.order_id);
                break;
            case R.id.btn_pay:
                OrderPayInfo payInfo = new OrderPayInfo();
                // The pay screen gets the amount converted by YuanTobranch from the formatted pay
                // amount, together with the order's own id.
                payInfo.pay_amount = OrderCountUtil.YuanTobranch(orderInfo.format_pay_amount);
                payInfo.order_id = orderInfo.order_id;
                OrderPayActivity.forward(mActivity, payInfo);
                break;
            case R.id.btn_logistics:
                // An order with no express number shows a toast and returns without opening the
                // logistics screen.
                if (TextUtils.isEmpty(orderInfo.express_number)) {
                    toastError("暂无物流信息");
                    return;
                }
                LogisticsInfo logisticsInfo = new LogisticsInfo();
                logisticsInfo.no = orderInfo.express_number;
                LogisticeActivity.forward(mActivity, logisticsInfo);
                break;
            case R.id.btn_take:
                orderP.comfirmReceipt(orderInfo.order_id);
                break;
            case R.id.btn_after_service:
                orderP.showServiceDialog(mActivity, orderInfo.order_id, orderInfo.goods_list);
                break;
            case R.id.btn_del:
                // Deletion happens only from the right button. The left button just dismisses the
                // dialog.
                showTwoBtnDialog("是否确认删除订单？", "取消", "删除", new QuickActivity.IDialogListener() {
                    @Override
                    public void rightClick() {
                        delP.delOrder(true);
                    }

                    @Override
                    public void leftClick() {
                        dismissQuickDialog();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling and clearing the timer first stops onTick or onFinish from firing against a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public String getOrderId() {
        return orderId;
    }
}
