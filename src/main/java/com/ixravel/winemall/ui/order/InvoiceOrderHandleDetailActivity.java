/*
 * Shows one order's detail and turns its status into the set of actions the user may take. The
 * launch intent carries the order id and an optional list of CommentsInfo. detailP fetches the
 * order, and showOrderDetail stores it and calls initView, which first runs setStatus to pick
 * visible buttons from status and distribution status. While the order waits for payment, a
 * countdown built from time_limit rewrites the status tip each second. When it ends it posts a
 * refresh event, and that event, like a pay-success event, makes onEventMainThread fetch the order
 * again.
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
import com.ixravel.winemall.ui.order.adapter.InvoiceOrderGoodsAdapter;
import com.ixravel.winemall.ui.order.model.LogisticsInfo;
import com.ixravel.winemall.ui.order.model.OrderDetailInfo;
import com.ixravel.winemall.ui.order.model.OrderGoodsInfo;
import com.ixravel.winemall.ui.order.presenter.OrderPresenter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InvoiceOrderHandleDetailActivity extends BaseTitleActivity implements OrderPresenter.IOrderDetailView, OrderPresenter.IOrderDelView {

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
    @BindView(R.id.point_all)
    LinearLayout point_all;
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

    /**
     * The list is put in the intent as a Serializable extra and read back under the same key in
     * getIntentData; a null list is allowed and only turns off the comment button.
     */
    public static void forward(Context context, String order_id, ArrayList<CommentsInfo> list) {
        Intent intent = new Intent(context, InvoiceOrderHandleDetailActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        orderId = intent.getStringExtra("order_id");
        // Unchecked cast: the extra is trusted to be the ArrayList that forward put under "list".
        list = (ArrayList<CommentsInfo>) intent.getSerializableExtra("list");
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
        // The adapter is built before the request because showOrderDetail feeds the goods straight
        // into it.
        detailP.getOrderDetail(orderId);
    }

    private void initView(OrderDetailInfo orderInfo) {
        setStatus();
        // A reload stops the countdown of the previous load before anything shows.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Status 1 shows the countdown only when time_limit is positive. With zero or less, the
        // tip keeps whatever text it already had. Any other status shows status_desc instead.
        if (orderInfo.status == 1) {
            if (orderInfo.time_limit > 0) {
                // time_limit is taken as seconds and scaled to milliseconds. Example: 900 becomes
                // 900000 ms, and the first tick shows about "15 : 00".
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
        // The point_all block is hidden on every load of this screen.
        point_all.setVisibility(View.GONE);
        tvStatus.setText(orderInfo.status_name);

        // Recomputes the goods total as sale price times quantity with BigDecimal. Example:
        // "12.50" x 2 plus "3.00" x 1 gives 28.00, shown via doubleValue as "28.0". An empty goods
        // list gives "0.0".
        BigDecimal bd_total = new BigDecimal(0);
        for (int i = 0; i < orderInfo.goods_list.size(); i++) {
            OrderGoodsInfo goodsInfo = orderInfo.goods_list.get(i);
            BigDecimal bd_price = new BigDecimal(goodsInfo.format_sale_price);
            BigDecimal bd_goods_num = new BigDecimal(goodsInfo.goods_num);
            BigDecimal multiply = bd_price.multiply(bd_goods_num);
            bd_total = bd_total.add(multiply);
        }
        tvTotal.setText(Html.fromHtml(String.format(getString(R.string.str_html_integral_total), bd_total.doubleValue() + "")));
        tvFreight.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), orderInfo.format_freight_fee)));
        // Discount is always shown as "0", whatever the order holds.
        tvDiscount.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_discount), "0")));
        adapter.addNewData(orderInfo.goods_list);
    }

    private void startTime(long time) {
        // Each tick splits the remaining milliseconds into zero-padded minutes and seconds.
        // Example: 125400 ms becomes minute 2, second 5, shown as "02 : 05". Writes stop once the
        // activity is finishing.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!InvoiceOrderHandleDetailActivity.this.isFinishing()) {
                    long minute = millisUntilFinished / 60000;
                    long second = (millisUntilFinished - (minute * 60000)) / 1000L;
                    DecimalFormat df = new DecimalFormat("#00");
                    tvStatusTip.setText("请在" + df.format(minute) + " : " + df.format(second) + "完成支付");
                }
            }

            @Override
            public void onFinish() {
                // Posting the refresh key loops back into onEventMainThread, which fetches the
                // order again, so an expired unpaid order shows its new status without user
                // action.
                EventBus.getDefault().post(FusionType.EBKey.EB_REFRESH_ORDER);
            }
        };
        // The new timer replaces the field, which initView cancelled first, so only one countdown
        // drives the tip at a time.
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
        return "订单详情";
    }

    /**
     * Reads the orderInfo field, not initView's parameter, so showOrderDetail must assign the
     * field before calling initView. isSay is true only when the launch list is non-null and
     * non-empty.
     */
    private void setStatus() {
        if (list != null && !list.isEmpty()) {
            isSay = true;
        } else {
            isSay = false;
        }
        // Status 1 shows cancel and pay. Status 2 shows logistics. Status 3 shows delete, plus the
        // comment button when isSay is true. Every other status shows only delete.
        if (orderInfo.status == 1) {//待支付
            btnCancel.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.VISIBLE);
            btnLogistics.setVisibility(View.GONE);
            btnTake.setVisibility(View.GONE);
            btnAfterService.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
            btn_say.setVisibility(View.GONE);
        } else if (orderInfo.status == 2) {
            // Only distribution status 1 hides and 2 shows the receipt button. Any other value
            // leaves btnTake as the layout or an earlier load set it.
            if (orderInfo.distribution_status == 1) {
                btnTake.setVisibility(View.GONE);
            } else if (orderInfo.distribution_status == 2) {
                btnTake.setVisibility(View.VISIBLE);
            }
            btnAfterService.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
            btnLogistics.setVisibility(View.VISIBLE);
            btn_say.setVisibility(View.GONE);
        } else if (orderInfo.status == 3) {
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
            btnLogistics.setVisibility(View.GONE);
            btnTake.setVisibility(View.GONE);
            btnAfterService.setVisibility(View.GONE);
            btnDel.setVisibility(View.VISIBLE);
            if (isSay) {
                btn_say.setVisibility(View.VISIBLE);
            } else {
                btn_say.setVisibility(View.GONE);
            }
        } else {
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
        // The field must be set before initView, since setStatus and every click handler read
        // orderInfo.
        orderInfo = detailInfo;
        initView(orderInfo);
    }

    @Override
    public void onEventMainThread(String eb) {
        super.onEventMainThread(eb);
        // Only these two keys reload the order, always by the id from launch; all strings still
        // reach the superclass first.
        if (eb.equals(FusionType.EBKey.EB_REFRESH_ORDER) || eb.equals(FusionType.EBKey.EB_PAY_SUCCESS)) {
            detailP.getOrderDetail(orderId);
        }
    }

    /**
     * Derived in setStatus on each load from the launch list; it decides whether the comment
     * button shows for status 3.
     */
    boolean isSay = false;

    @OnClick({R.id.btn_cancel, R.id.btn_pay, R.id.btn_logistics, R.id.btn_take, R.id.btn_after_service, R.id.btn_del, R.id.btn_say})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                orderP.cancelOrderTojava(orderInfo.order_id);
                break;
            case R.id.btn_pay:
                // As on the list, the payment info (amount and balance, in fen) comes from gotoPay,
                // which opens the payment screen.
                new OrderPresenter(mActivity, this, true).getAccountBalance(orderInfo.order_id);
                break;
            case R.id.btn_logistics:
                // Without an express number only a toast appears and the logistics screen stays
                // closed.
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
                // Deletion runs only from the right button; the left button just dismisses the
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
            case R.id.btn_say:
                // Opens the comment screen with the same list that came in through forward; the
                // button is visible only when that list was non-empty.
                CommentsActivity.forward(mActivity, list);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks or the finish event from acting
        // after the activity is gone.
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
