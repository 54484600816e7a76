/*
 * Shows one order's details and the actions allowed for its status. getIntentData reads the order
 * id, an optional list of items to comment on, the canReturn flag and the points, and builds the
 * presenters. initViewsAndEvents then requests the detail, and the presenter hands it back through
 * showOrderDetail. That method stores the order and calls initView, which sets button visibility
 * through setStatus, runs a payment countdown for unpaid orders and fills the text views. The
 * click handlers and setStatus read the stored orderInfo, and EventBus refresh or pay-success
 * events request the detail again.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.base.QuickActivity;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.assess.CommentsActivity;
import com.ixravel.winemall.ui.assess.model.CommentsInfo;
import com.ixravel.winemall.ui.order.adapter.OrderDetailAdapter;
import com.ixravel.winemall.ui.order.model.LogisticsInfo;
import com.ixravel.winemall.ui.order.model.OrderDetailInfo;
import com.ixravel.winemall.ui.order.presenter.OrderPresenter;
import com.ixravel.winemall.util.OrderCountUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseTitleActivity implements OrderPresenter.IOrderDetailView, OrderPresenter.IOrderDelView {

    @BindView(R.id.tv_mobile)
    TextView tvAddressMobile;
    @BindView(R.id.tv_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rv_product)
    CustomerRecyclerView rvProduct;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_date)
    TextView tvOrderDate;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_del)
    TextView btnDel;
    @BindView(R.id.btn_logistics)
    TextView btnLogistics;
    @BindView(R.id.btn_take)
    TextView btnTake;
    @BindView(R.id.btn_after_service)
    TextView btnAfterService;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    private String orderId;
    private OrderDetailAdapter adapter;
    private CountDownTimer countDownTimer;
    private OrderPresenter detailP, delP;
    @BindView(R.id.btn_say)
    TextView btn_say;
    private Integer canReturn;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_status_tip)
    TextView tvStatusTip;
    private OrderDetailInfo orderInfo;
    private OrderPresenter orderP;
    @BindView(R.id.point_all)
    LinearLayout point_all;
    @BindView(R.id.tv_point)
    TextView tv_point;
    private int points;
    private ArrayList<CommentsInfo> list;
    boolean isSay = false;

    /**
     * The extra keys here must match the ones read back in getIntentData.
     */
    public static void forward(Context context, String orderId, ArrayList<CommentsInfo> list, Integer canReturn, Integer points) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("list", list);
        intent.putExtra("canReturn", canReturn);
        intent.putExtra("points", points);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        orderId = intent.getStringExtra("order_id");
        // If the extra is missing, canReturn defaults to 1, which lets the after-service button
        // show for status 2. A missing points extra defaults to 0, which hides the points row.
        canReturn = intent.getIntExtra("canReturn", 1);
        points = intent.getIntExtra("points", 0);
        list = (ArrayList<CommentsInfo>) intent.getSerializableExtra("list");
        // Both casts pick the matching constructor, since this activity implements both view
        // interfaces; detail results and delete callbacks go to separate presenters.
        detailP = new OrderPresenter(mActivity, (OrderPresenter.IOrderDetailView) this);
        delP = new OrderPresenter(mActivity, (OrderPresenter.IOrderDelView) this);
        // This presenter has no view callback and is used for cancel, confirm receipt and the
        // after-service dialog.
        orderP = new OrderPresenter(mActivity);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initRecyclerView();

        // The result comes back through showOrderDetail, which is where the screen is filled in.
        detailP.getOrderDetail(orderId);
    }

    private void initView(OrderDetailInfo orderInfo) {
        // Must run after showOrderDetail has stored orderInfo, because setStatus reads the field
        // rather than the parameter.
        setStatus();
        // A reload stops the countdown of the previous load before anything shows.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Status 1 is awaiting payment; its tip text comes from the countdown instead of
        // status_desc. time_limit is in seconds, so 900 becomes 900000 ms, which shows as 15:00.
        if (orderInfo.status == 1) {
            if (orderInfo.time_limit > 0) {
                startTime(orderInfo.time_limit * 1000);
            }
        } else {
            tvStatusTip.setText(orderInfo.status_desc);
        }
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), orderInfo.format_pay_amount)));
        tvAddress.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_address), orderInfo.harvest_address_detail)));
        tvAddressName.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_contacts), orderInfo.harvest_name)));
        tvAddressMobile.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_mobile), orderInfo.harvest_mobile)));
        tvOrderNo.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_no), orderInfo.order_num)));
        tvOrderDate.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_date), orderInfo.format_add_time)));
        tvRemarks.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_remarks), orderInfo.remarks)));
        tvStatus.setText(orderInfo.status_name);
        tvTotal.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), orderInfo.format_order_amount)));
        tvFreight.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), orderInfo.format_freight_fee)));
        // The discount text is derived by OrderCountUtil from the formatted order amount and the
        // formatted pay amount.
        tvDiscount.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_discount), OrderCountUtil.discount(orderInfo.format_order_amount, orderInfo.format_pay_amount))));
        // points comes from the intent, not from the loaded order, so it stays the same across
        // reloads.
        if (points == 0) {//不显示赠送积分
            point_all.setVisibility(View.GONE);
        } else {
            point_all.setVisibility(View.VISIBLE);
            tv_point.setText(Html.fromHtml(String.format(getString(R.string.str_html_integral_total), (points + ""))));
        }
        adapter.addNewData(orderInfo.goods_list);
    }

    /**
     * Counts down in one-second ticks. Each tick splits the remaining milliseconds into whole
     * minutes and leftover seconds, so 125000 ms gives 2 and 5, shown as "02 : 05". Minutes are
     * not capped at 60, so 3700000 ms shows 61 : 40.
     */
    private void startTime(long time) {
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive while the activity is finishing do not touch the views.
                if (!isFinishing()) {
                    long minute = millisUntilFinished / (60 * 1000);
                    long second = (millisUntilFinished - 60 * 1000 * minute) / 1000;
                    DecimalFormat df = new DecimalFormat("#00");
                    tvStatusTip.setText("请在" + df.format(minute) + " : " + df.format(second) + "完成支付");
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, this posts the refresh event. This activity's
                // onEventMainThread then reloads the detail, and the order list fragments reload
                // as well.
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_ORDER);
            }
        };
        countDownTimer.start();
    }

    private void initRecyclerView() {
        rvProduct.setNestedScrollingEnabled(false);
        adapter = new OrderDetailAdapter();

        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity));
        rvProduct.setAdapter(adapter);
    }

    @Override
    protected String initActionBarTitle() {
        return "订单详情";
    }

    private void setStatus() {
        // The comment button can only show when the caller passed a non-empty list of items to
        // comment on.
        if (list != null && !list.isEmpty()) {
            isSay = true;
        } else {
            isSay = false;
        }
        if (orderInfo.status == 1) {//待支付
            btnCancel.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.VISIBLE);

            btnLogistics.setVisibility(View.GONE);
            btnTake.setVisibility(View.GONE);
            btnAfterService.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
            btn_say.setVisibility(View.GONE);
        } else if (orderInfo.status == 2) {

            // Only distribution_status 2 shows the confirm-receipt button. Any other value leaves
            // its visibility as it was.
            if (orderInfo.distribution_status == 1) {
                btnTake.setVisibility(View.GONE);
            } else if (orderInfo.distribution_status == 2) {
                btnTake.setVisibility(View.VISIBLE);
            }
            // This hide is overridden just below by the canReturn check, which is what decides the
            // final after-service visibility.
            btnAfterService.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
            btn_say.setVisibility(View.GONE);
            btnLogistics.setVisibility(View.VISIBLE);
            if (canReturn == 0) {
                btnAfterService.setVisibility(View.GONE);
            } else {
                btnAfterService.setVisibility(View.VISIBLE);
            }
        } else if (orderInfo.status == 3) {//待评价
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);

            btnLogistics.setVisibility(View.GONE);
            btnTake.setVisibility(View.GONE);
            btnAfterService.setVisibility(View.GONE);

            if (isSay) {
                btn_say.setVisibility(View.VISIBLE);
            } else {
                btn_say.setVisibility(View.GONE);
            }
            btnDel.setVisibility(View.VISIBLE);
        } else {//已完成,已取消
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
            btnLogistics.setVisibility(View.GONE);
            btnTake.setVisibility(View.GONE);
            btnAfterService.setVisibility(View.GONE);
            btnDel.setVisibility(View.VISIBLE);
            btn_say.setVisibility(View.GONE);
        }
    }


    @Override
    public void showOrderDetail(OrderDetailInfo detailInfo) {
        // The field is stored before initView because setStatus and every click handler read
        // orderInfo, not a parameter.
        this.orderInfo = detailInfo;
        initView(orderInfo);
    }


    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void onEventMainThread(String event) {
        super.onEventMainThread(event);
        // A refresh reloads the detail through the same path as the first load, and initView
        // cancels the previous countdown.
        if (event.equals(FusionType.EBKey.EB_REFRESH_ORDER) || event.equals(FusionType.EBKey.EB_PAY_SUCCESS)) {
            detailP.getOrderDetail(orderId);
        }
    }

    @OnClick({R.id.btn_pay, R.id.btn_cancel, R.id.btn_del, R.id.btn_logistics, R.id.btn_take, R.id.btn_after_service, R.id.btn_say})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // As on the list, the payment info (amount and balance, in fen) comes from gotoPay,
                // which opens the payment screen.
                new OrderPresenter(mActivity, this, true).getAccountBalance(orderInfo.order_id);
                break;
            case R.id.btn_cancel:
                // Unlike on the list, cancel is sent right away with no confirmation dialog.
                orderP.cancelOrder(orderInfo.order_id);
                break;
            case R.id.btn_del:
                showTwoBtnDialog("是否确认删除订单？", "取消", "删除", new QuickActivity.IDialogListener() {
                    @Override
                    public void rightClick() {
                        // The id to delete comes from getOrderId, that is, the id passed in
                        // through the intent.
                        delP.delOrder(true);
                    }

                    @Override
                    public void leftClick() {
                        dismissQuickDialog();
                    }
                });
                break;
            case R.id.btn_logistics:
                // With no tracking number, the logistics screen is not opened and only a toast is
                // shown.
                if (TextUtils.isEmpty(orderInfo.express_number)) {
                    toastError("暂无物流信息");
                    return;
                }
                LogisticsInfo logisticsInfo = new LogisticsInfo();
                logisticsInfo.no = orderInfo.express_number;
                LogisticeActivity.forward(mActivity, logisticsInfo);
                break;
            case R.id.btn_take:
                // Receipt is confirmed at once here, whereas the list asks for confirmation first.
                orderP.comfirmReceipt(orderInfo.order_id);
                break;
            case R.id.btn_after_service:
                orderP.showServiceDialog(mActivity, orderInfo.order_id, orderInfo.goods_list);
                break;
            case R.id.btn_say:
                // Passes on the comment items that arrived in the intent; the button is only
                // visible when that list is non-empty.
                CommentsActivity.forward(mActivity, list);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that no tick touches the views after destroy and onFinish does not
        // post a late refresh.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();

    }

}
