/*
 * Binds each RewardListInfo to an item_reward_lv row, showing the title, update time, status name
 * and formatted price as given. The status label gets a blue background when status is 1 and a
 * gray one for any other value.
 */
package com.ixravel.winemall.ui.joinin.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.joinin.model.RewardListInfo;

public class RewardListAdapter extends CommonQuickAdapter<RewardListInfo> {
    public RewardListAdapter() {
        super(R.layout.item_reward_lv);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardListInfo item) {
        helper.setText(R.id.tv_source, item.title);
        helper.setText(R.id.tv_time, item.format_upd_time);
        helper.setText(R.id.tv_status, item.status_name);
        helper.setText(R.id.tv_money, item.format_reward_price);
        if (item.status == 1) {
            helper.setBackgroundRes(R.id.tv_status, R.drawable.rectangle_blue);
        } else {
            helper.setBackgroundRes(R.id.tv_status, R.drawable.rectangle_gray);
        }
    }
}
