/*
 * Fills an invoice row with status, amount, invoice type, date and order reference, taken straight
 * from InvoiceOrderInfo fields with no conditions.
 */
package com.ixravel.winemall.ui.order.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.InvoiceOrderInfo;

public class InvoiceOrderAdapter extends CommonQuickAdapter<InvoiceOrderInfo> {


    public InvoiceOrderAdapter() {

        super(R.layout.item_invoice_order);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final InvoiceOrderInfo item) {

        helper.setText(R.id.tv_status, item.status_name);
        // The ¥ sign is prepended here and format_amount is shown as given, so "12.00" becomes
        // "¥12.00".
        helper.setText(R.id.tv_price, "¥" + item.format_amount);
        helper.setText(R.id.tv_type, item.invoice_name);
        helper.setText(R.id.tv_date, item.format_add_time);
        helper.setText(R.id.tv_order_no, item.order_str);
    }
}
