/*
 * Shows the details of one after-sales return order. forward passes a ServiceOrderInfo as an
 * extra, and getIntentData reads it back and creates the presenter. initViewsAndEvents depends on
 * both being set. The screen first renders the passed copy, then asks AfterServicePresenter for
 * the order by return_order_id. When showServiceOrderDetail delivers the result, it replaces the
 * stored order and renders every field again.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.ui.order.adapter.OrderGoodsAdapter;
import com.ixravel.winemall.ui.order.model.ServiceOrderInfo;
import com.ixravel.winemall.ui.order.presenter.AfterServicePresenter;

public class ServiceOrderDetailActivity extends BaseTitleActivity
        implements AfterServicePresenter.IServiceOrderDetailView{

    /**
     * Built in initRecyclerView; initView adds goods_list to it on every render.
     */
    private OrderGoodsAdapter adapter;

    private AfterServicePresenter detailP;
    /**
     * Holds the passed copy first and the fetched one after showServiceOrderDetail; every field
     * shown is read from here.
     */
    private ServiceOrderInfo orderInfo;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status_tip)
    TextView tvStatusTip;
    @BindView(R.id.rv_product)
    CustomerRecyclerView rvProduct;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_total_buttom)
    TextView tvTotalButtom;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_reason)
    TextView tvReason;

    /**
     * Starts this screen with the order stored under "order_info", the same key getIntentData
     * reads back.
     */
    public static void forward(Context context, ServiceOrderInfo orderInfo){
        Intent intent = new Intent(context,ServiceOrderDetailActivity.class);
        intent.putExtra("order_info", orderInfo);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // The cast matches the type forward puts, and the fields are read later in
        // initViewsAndEvents.
        orderInfo = (ServiceOrderInfo) intent.getSerializableExtra("order_info");
        // The presenter gets this activity as its detail view, so its result comes back through
        // showServiceOrderDetail.
        detailP = new AfterServicePresenter(mActivity,this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_service_order_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // The adapter must exist before initView, which adds the goods to it.
        initRecyclerView();
        // The request runs asynchronously, so the next line fills the screen from the passed copy
        // until the fetched order arrives.
        detailP.returnOrderDetail(orderInfo.return_order_id);

        initView();
    }

    private void initView() {
        setStatus();
        tvStatusTip.setText(orderInfo.status_desc);
        // The amount goes through an HTML string resource, and Html.fromHtml turns that markup
        // into styled text.
        tvTotalPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), orderInfo.format_order_amount)));
        tvTotalButtom.setText(String.format(getString(R.string.str_format_two),"退款金额:", Html.fromHtml(String.format(getString(R.string.str_html_small_price), orderInfo.format_order_amount))));

        tvNumber.setText(String.format(getString(R.string.str_format_two),"申请件数:", orderInfo.return_goods_num));
        tvTime.setText(String.format(getString(R.string.str_format_two),"申请时间:", orderInfo.format_add_time));
        tvOrderNum.setText(String.format(getString(R.string.str_format_two),"退款编号:", orderInfo.return_order_num));
        tvReason.setText(String.format(getString(R.string.str_format_two),"退款原因:", orderInfo.refund_reason));
        tvStatus.setText(orderInfo.status_name);
        adapter.addNewData(orderInfo.goods_list);
    }

    private void initRecyclerView() {
        rvProduct.setNestedScrollingEnabled(false);
        adapter = new OrderGoodsAdapter();
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity));
        rvProduct.setAdapter(adapter);

    }

    @Override
    protected String initActionBarTitle() {
        return "订单详情";
    }

    private void setStatus(){
        // Status value 5 selects the ic_return_s_bg background; every other value falls to
        // ic_return_n_bg.
        if(orderInfo.status == 5){
            llStatus.setBackgroundResource(R.drawable.ic_return_s_bg);
        }else {
            llStatus.setBackgroundResource(R.drawable.ic_return_n_bg);
        }
    }

    @Override
    public void showServiceOrderDetail(ServiceOrderInfo info) {
        // Swaps in the fetched order and reruns the whole render, including the status background
        // and the goods list.
        orderInfo = info;
        initView();
    }
}
