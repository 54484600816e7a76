/*
 * Binds one order per row of an invoice detail list: the order number and a nested vertical list
 * of its goods, drawn by InvoiceOrderGoodsAdapter. The nested list is rebuilt on every bind, but
 * its divider is added only once per RecyclerView. As a result, recycled rows neither stack
 * dividers nor keep another order's goods.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.ricyclerview.DividerItemWideDecoration;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.OrderListInfo;

public class InvoiceOrderDetailAdapter extends CommonQuickAdapter<OrderListInfo> {


    public InvoiceOrderDetailAdapter() {

        super(R.layout.item_invoice_order_detail);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderListInfo item) {

        helper.setText(R.id.tv_order_no, String.format(mContext.getString(R.string.str_format_orderno), item.order_num));

        CustomerRecyclerView rvProduct = helper.getView(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        // Vertical divider one unit thick in bg_grey between goods rows, added on the first bind only.
        if (rvProduct.getItemDecorationCount() == 0) rvProduct.addItemDecoration(new DividerItemWideDecoration(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_grey));
        // A new goods adapter replaces the one from the row's previous bind, so a recycled view
        // shows only this order's goods.
        InvoiceOrderGoodsAdapter goodsAdapter = new InvoiceOrderGoodsAdapter();
        rvProduct.setAdapter(goodsAdapter);
        goodsAdapter.addNewData(item.goods_list);
    }

}
