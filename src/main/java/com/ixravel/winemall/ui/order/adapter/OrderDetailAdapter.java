/*
 * Draws one goods line of an order detail from OrderGoodsInfo: image, name, volume, formatted
 * price and count. It matches OrderGoodsAdapter except that it uses item_order_detail and puts the
 * volume in tv_content rather than tv_unit.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.OrderGoodsInfo;

public class OrderDetailAdapter extends CommonQuickAdapter<OrderGoodsInfo> {


    public OrderDetailAdapter() {

        super(R.layout.item_order_detail);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderGoodsInfo item) {

        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.iv_header), item.goods_image_url,
                R.drawable.ic_default);
        helper.setText(R.id.tv_title, item.goods_name);
        helper.setText(R.id.tv_content, item.volume_name);
        // Sale price and unit name fill str_goods_price, and Html.fromHtml turns the result into
        // styled text.
        helper.setText(R.id.tv_price, Html.fromHtml(String.format(mContext.getString(R.string.str_goods_price), item.format_sale_price, item.unit_name)));
        helper.setText(R.id.tv_num, String.format(mContext.getString(R.string.str_num), item.goods_num));

    }
}
