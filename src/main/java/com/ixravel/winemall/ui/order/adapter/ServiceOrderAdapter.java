/*
 * Binds each after-sales order: the order number, the server-supplied status name, the returned
 * goods count with the order amount, and a nested goods list. Each bind first resets the detail
 * button, status colour, logistics row and delete button to defaults. It then adjusts them for
 * status 1, 2 or 3. The reset matters because rows are recycled and would otherwise keep another
 * order's styling.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.ServiceOrderInfo;

/**
 * 售后订单
 */

public class ServiceOrderAdapter extends CommonQuickAdapter<ServiceOrderInfo> {

    public ServiceOrderAdapter() {
        super(R.layout.item_service_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceOrderInfo item) {
        helper.setText(R.id.tv_order_no, String.format(mContext.getString(R.string.str_format_orderno), item.order_num));
        helper.setText(R.id.tv_status, item.status_name);
        helper.setText(R.id.tv_statistics, Html.fromHtml(String.format(mContext.getString(R.string.str_html_order_total), item.return_goods_num, item.format_order_amount)));
        CustomerRecyclerView rvProduct = helper.getView(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        // A new goods adapter is attached on every bind so the recycled nested list shows only
        // this order's goods.
        OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter();
        rvProduct.setAdapter(goodsAdapter);
        goodsAdapter.addNewData(item.goods_list);
        // These taps go to the adapter's child-click listener, so the owning screen decides what
        // each one does.
        helper.addOnClickListener(R.id.btn_detail);
        helper.addOnClickListener(R.id.tv_logistics);
        helper.addOnClickListener(R.id.btn_del);
        helper.setTextColor(R.id.btn_detail, ContextCompat.getColor(mContext, R.color.gray_98));
        helper.setBackgroundRes(R.id.btn_detail, R.drawable.hollow_gray_99);
        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorPrimary));
        helper.setGone(R.id.ll_logistics, false);
        helper.setGone(R.id.btn_del, false);
        // Status 1 only turns the label red. Status 2 also shows delete and gives detail a red
        // outline. Status 3 shows the logistics row. Any other status keeps the defaults set just
        // above.
        if (item.status == 1) {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red));
        } else if (item.status == 2) {
            helper.setGone(R.id.btn_del, true);
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red));
            helper.setTextColor(R.id.btn_detail, ContextCompat.getColor(mContext, R.color.red));
            helper.setBackgroundRes(R.id.btn_detail, R.drawable.hollow_red_99);
        } else if (item.status == 3) {
            helper.setGone(R.id.ll_logistics, true);
        }
    }
}
