/*
 * Binds one after-service order per row: its number, status text and status colour, a nested
 * vertical goods list drawn by OrderGoodsAdapter, and a detail button. Taps on the detail button
 * reach the owner through the adapter's item-child click listener, which is registered again on
 * every bind.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.ServiceOrderInfo;

public class HistoryServiceOrderAdapter extends CommonQuickAdapter<ServiceOrderInfo> {


    public HistoryServiceOrderAdapter() {

        super(R.layout.item_history_service_order);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ServiceOrderInfo item) {

        helper.setText(R.id.tv_order_no, String.format(mContext.getString(R.string.str_format_orderno), item.order_num));
        helper.setText(R.id.tv_status, item.status_name);

        CustomerRecyclerView rvProduct = helper.getView(R.id.rv_product);
        // A new layout manager and a new OrderGoodsAdapter are made on every bind, so a recycled
        // row drops the previous order's goods list.
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter();
        rvProduct.setAdapter(goodsAdapter);
        goodsAdapter.addNewData(item.goods_list);

        helper.addOnClickListener(R.id.btn_detail);

        // The colour is reset to black before the status check because rows are recycled. Without
        // this, a row that once showed status 4 in red would stay red for other statuses.
        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.black));
        if (item.status == 4) {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red));

        }
    }
}
