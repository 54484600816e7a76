/*
 * Binds each address record to one list row: formatted name, phone and full address, click hooks
 * for the edit and delete controls, and the selected state of the default marker.
 */
package com.ixravel.winemall.ui.Mine.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.Mine.model.AddressInfo;

public class AddressAdapter extends CommonQuickAdapter<AddressInfo> {

    public AddressAdapter(){
        super(R.layout.item_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfo item) {
        helper.setText(R.id.tv_name, String.format(mContext.getString(R.string.str_address_name),item.name));
        helper.setText(R.id.tv_mobile,item.mobile);
        helper.setText(R.id.tv_address,String.format(mContext.getString(R.string.str_address),item.full_address));
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_del);
        // The marker is selected only when is_default is exactly 1. Setting false in every other
        // case stops a recycled row from keeping the previous item's state.
        helper.getView(R.id.tv_def).setSelected(item.is_default == 1);
    }
}
