/*
 * Fills each item_dynamic row from a DynamicListInfo: four string fields go to text views, and
 * title_pic_url is loaded into iv_dynamic.
 */
package com.ixravel.winemall.ui.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.home.model.DynamicListInfo;

public class DynamicListAdapter extends CommonQuickAdapter<DynamicListInfo> {


    public DynamicListAdapter() {
        super(R.layout.item_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListInfo item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.summary);
        helper.setText(R.id.tv_time, item.format_publish_date);
        // appraise_count is a String, so the text overload of setText is used rather than the one
        // taking a resource id.
        helper.setText(R.id.tv_browse_num, item.appraise_count);
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.iv_dynamic), item.title_pic_url);
    }
}
