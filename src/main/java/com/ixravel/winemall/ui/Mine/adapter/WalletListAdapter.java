/*
 * Renders one wallet transaction row with its source title, update time, status name and amount,
 * then picks colours from the record's numeric codes.
 */
package com.ixravel.winemall.ui.Mine.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.Mine.model.MineWalletInfo;

public class WalletListAdapter extends CommonQuickAdapter<MineWalletInfo>{

    public WalletListAdapter(){
        super(R.layout.item_reward_lv);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineWalletInfo item) {
        helper.setText(R.id.tv_source,item.title);
        helper.setText(R.id.tv_time,item.format_upd_time);
        helper.setText(R.id.tv_status,item.status_name);
        helper.setText(R.id.tv_money,item.postal_amount);
        // A tx_type of 2 paints the amount red; any other value, including 0 from an unset field,
        // paints it blue.
        if (item.tx_type == 2){
            helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext,R.color.red));
        }else {
            helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext,R.color.blue));
        }
        // Only status 1 gets the blue background and all others get gray. Both branches set a
        // value, so a recycled row never keeps the previous item's look.
        if (item.status == 1){
            helper.setBackgroundRes(R.id.tv_status,R.drawable.rectangle_blue);
        }else {
            helper.setBackgroundRes(R.id.tv_status,R.drawable.rectangle_gray);
        }
    }
}
