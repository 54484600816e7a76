/*
 * Lists InvoiceInfo titles for a popup and marks the row whose position equals the inherited
 * curPos as selected. Every row uses the single layout item_invoice_popu.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.content.Context;

import com.example.framwork.adapter.BaseViewHolder;
import com.example.framwork.adapter.listview.CommonAdapter;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.Mine.model.InvoiceInfo;

/**
 * 发票 popup adapter
 */
public class InvoicePopuAdapter extends CommonAdapter<InvoiceInfo> {


    public InvoicePopuAdapter(Context context) {

        super(context);
    }


    @Override
    public void convert(BaseViewHolder holder, InvoiceInfo info, int position) {

        holder.setText(R.id.tv_name, info.title);
        // Both branches set the selected state, so a reused view never keeps the highlight of the
        // row it showed before.
        if (position == curPos) {
            holder.setSelected(R.id.tv_name, true);
        } else {
            holder.setSelected(R.id.tv_name, false);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, InvoiceInfo item) {

        return R.layout.item_invoice_popu;
    }


}
