/*
 * Binds orders that are not yet invoiced, each with a checkbox on the order number and a nested
 * goods list. Tapping the checkbox copies its new state into item.isChecked and then calls
 * OrderCheckedChangedListener, so the owner can read the updated flags across the list.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.ricyclerview.DividerItemWideDecoration;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.OrderListInfo;

/**
 * 未开票订单列表
 */

public class UnInvoiceOrderListAdapter extends CommonQuickAdapter<OrderListInfo> {
    private OrderCheckedChangedListener onCartCheckedChanged;

    public UnInvoiceOrderListAdapter(OrderCheckedChangedListener onCartCheckedChanged) {
        super(R.layout.item_un_invoice_order);
        this.onCartCheckedChanged = onCartCheckedChanged;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListInfo item) {
        helper.setText(R.id.cb_order_no, String.format(mContext.getString(R.string.str_format_orderno), item.order_num));
        CustomerRecyclerView rvProduct = helper.getView(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        // The recycled RecyclerView keeps its decorations, so the divider is added only when none
        // exist; otherwise every rebind would stack another divider.
        if (rvProduct.getItemDecorationCount() == 0) rvProduct.addItemDecoration(new DividerItemWideDecoration(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_grey));
        InvoiceOrderGoodsAdapter goodsAdapter = new InvoiceOrderGoodsAdapter();
        rvProduct.setAdapter(goodsAdapter);
        goodsAdapter.addNewData(item.goods_list);
        CheckBox cbSelect = helper.getView(R.id.cb_order_no);
        // A click listener is used rather than a checked-change listener, so this setChecked
        // restoring the model's state does not trigger a callback.
        cbSelect.setChecked(item.isChecked);
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener was given, a tap toggles the box on screen but item.isChecked
                // is left unchanged.
                if (onCartCheckedChanged != null) {
                    item.isChecked = cbSelect.isChecked();
                    onCartCheckedChanged.onOrderCheckedChanged();
                }
            }
        });
    }

    public interface OrderCheckedChangedListener {
        void onOrderCheckedChanged();
    }
}
