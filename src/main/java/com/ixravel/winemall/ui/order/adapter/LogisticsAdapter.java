/*
 * Shows one logistics trace entry per row, placing its time and its content text into two text
 * views with no formatting or conditions applied.
 */
package com.ixravel.winemall.ui.order.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.LogisticsListInfo;

public class LogisticsAdapter extends CommonQuickAdapter<LogisticsListInfo> {


    public LogisticsAdapter() {

        super(R.layout.item_logistics);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LogisticsListInfo item) {

        helper.setText(R.id.tv_time, item.time);
        helper.setText(R.id.tv_name, item.content);
    }
}
