/*
 * Binds one ordered goods line per row of a dialog list: image, name, volume, formatted price and
 * an AfterServiceAddWidget quantity control. The control starts from the item's goods_num. Each
 * change it reports is written straight back into that same OrderGoodsInfo, so the list's data
 * objects hold the chosen quantities for whoever owns the list.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.OrderGoodsInfo;
import com.ixravel.winemall.widget.AfterServiceAddWidget;

public class AfterServiceDialogAdapter extends CommonQuickAdapter<OrderGoodsInfo> {


    public AfterServiceDialogAdapter() {

        super(R.layout.item_after_service_dialog_goods);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderGoodsInfo item) {

        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.iv_header), item.goods_image_url,
                R.drawable.ic_default);
        helper.setText(R.id.tv_title, item.goods_name);
        helper.setText(R.id.tv_unit, item.volume_name);
        // str_goods_price is filled with the formatted sale price and unit name, and the result is
        // parsed as HTML so markup in the resource styles the text.
        helper.setText(R.id.tv_price, Html.fromHtml(String.format(mContext.getString(R.string.str_goods_price), item.format_sale_price, item.unit_name)));

        AfterServiceAddWidget addWidget = helper.getView(R.id.tv_num);
        addWidget.setData(new AfterServiceAddWidget.OnAddClick() {
            @Override
            public void onNumChangeClick(int num) {

                // Only the model changes here; nothing is re-rendered and no listener is notified.
                item.goods_num = num;
            }
        }, item.goods_num);
    }
}
