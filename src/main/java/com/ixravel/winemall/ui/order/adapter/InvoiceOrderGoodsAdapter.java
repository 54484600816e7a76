/*
 * Draws one goods line inside an invoice order: image, name, count, volume and price. It binds the
 * same OrderGoodsInfo fields as OrderGoodsAdapter, but formats the price with str_goods_point
 * instead of str_goods_price.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.OrderGoodsInfo;

public class InvoiceOrderGoodsAdapter extends CommonQuickAdapter<OrderGoodsInfo> {


    public InvoiceOrderGoodsAdapter() {

        super(R.layout.item_invoice_order_goods);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderGoodsInfo item) {

        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.iv_header), item.goods_image_url,
                R.drawable.ic_default);
        helper.setText(R.id.tv_title, item.goods_name);
        helper.setText(R.id.tv_price, Html.fromHtml(String.format(mContext.getString(R.string.str_goods_point), item.format_sale_price, item.unit_name)));
        // The count goes through the str_num format, so the resource decides how the number is
        // labelled.
        helper.setText(R.id.tv_num, String.format(mContext.getString(R.string.str_num), item.goods_num));
        helper.setText(R.id.tv_unit, item.volume_name);

    }
}
