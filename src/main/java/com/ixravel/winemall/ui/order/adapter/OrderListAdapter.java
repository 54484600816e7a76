/*
 * Binds one order per row of the order list: number, status text, a summary of goods count and pay
 * amount, a nested goods list, and six action buttons. The status field, and for status 2 also
 * distribution_status, decide the status colour and which buttons are visible. Button taps are
 * reported through the adapter's item-child click listener, while a tap on any goods row opens the
 * order detail directly.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.OrderDetailActivity;
import com.ixravel.winemall.ui.order.model.OrderListInfo;

public class OrderListAdapter extends CommonQuickAdapter<OrderListInfo> {


    public OrderListAdapter() {

        super(R.layout.item_order_p);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderListInfo item) {

        helper.setText(R.id.tv_order_no, String.format(mContext.getString(R.string.str_format_orderno), item.order_num));
        helper.setText(R.id.tv_status, item.status_name);
        // order_goods_num and format_pay_amount fill str_html_order_total, which is parsed as HTML
        // for styling.
        helper.setText(R.id.tv_statistics, Html.fromHtml(String.format(mContext.getString(R.string.str_html_order_total), item.order_goods_num, item.format_pay_amount)));
        CustomerRecyclerView rvProduct = helper.getView(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh goods adapter and layout manager are built on every bind, so a recycled row
        // never shows the previous order's goods.
        OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter();
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped position is ignored; every goods row of this order opens the same
                // detail screen for item.order_id.
                OrderDetailActivity.forward(mContext, item.order_id, null, 1, 0);
            }
        });
        rvProduct.setAdapter(goodsAdapter);
        goodsAdapter.addNewData(item.goods_list);

        // All six buttons are registered for child clicks on every bind, whether or not the status
        // branch below shows them. A gone view receives no touches, so visibility alone decides
        // which actions can be reached.
        helper.addOnClickListener(R.id.btn_cancel);
        helper.addOnClickListener(R.id.btn_pay);
        helper.addOnClickListener(R.id.btn_logistics);
        helper.addOnClickListener(R.id.btn_del);
        helper.addOnClickListener(R.id.btn_after_service);
        helper.addOnClickListener(R.id.btn_take);

        //未支付 1
        if (item.status == 1) {

            // In BaseViewHolder.setGone, true makes the view visible and false makes it gone, so
            // only cancel and pay are shown here.
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red));
            helper.setGone(R.id.btn_cancel, true);
            helper.setGone(R.id.btn_pay, true);
            helper.setGone(R.id.btn_logistics, false);
            helper.setGone(R.id.btn_take, false);
            helper.setGone(R.id.btn_after_service, false);
            helper.setGone(R.id.btn_del, false);

        } else if (item.status == 2) {//已付款 2

            // With status 2, distribution_status 1 shows the status in gray_9b and hides the take
            // button, while distribution_status 2 uses colorTheme and shows it. Logistics is shown
            // in both cases, so status 2 with distribution 2 leaves logistics and take as the only
            // visible buttons.
            if (item.distribution_status == 1) {// 等待配送
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.gray_9b));
                helper.setGone(R.id.btn_take, false);
            } else if (item.distribution_status == 2) {// 等待自提
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorTheme));
                helper.setGone(R.id.btn_take, true);
            }

            helper.setGone(R.id.btn_after_service, false);
            helper.setGone(R.id.btn_del, false);
            helper.setGone(R.id.btn_cancel, false);
            helper.setGone(R.id.btn_pay, false);
            helper.setGone(R.id.btn_logistics, true);

        } else if (item.status == 3) {//已完成 3
            // Completed: only after-service and delete are shown, in the layout's status color.
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorPrimary));
            helper.setGone(R.id.btn_cancel, false);
            helper.setGone(R.id.btn_pay, false);
            helper.setGone(R.id.btn_logistics, false);
            helper.setGone(R.id.btn_take, false);
            helper.setGone(R.id.btn_after_service, true);
            helper.setGone(R.id.btn_del, true);

        } else {
            // Any other status value shows only the delete button, in the layout's status color.
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorPrimary));
            helper.setGone(R.id.btn_cancel, false);
            helper.setGone(R.id.btn_pay, false);
            helper.setGone(R.id.btn_logistics, false);
            helper.setGone(R.id.btn_take, false);
            helper.setGone(R.id.btn_after_service, false);
            helper.setGone(R.id.btn_del, true);

        }
    }
}
