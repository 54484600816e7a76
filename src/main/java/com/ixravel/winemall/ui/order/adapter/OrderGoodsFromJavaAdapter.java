/*
 * Draws one OrderItemList entry into the item_order_goods layout, which it shares with
 * OrderGoodsAdapter. It reads fields through getters and builds the price and unit text itself.
 * The price format depends on the integral flag, and the unit label is chosen from the unit code.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.OrderListInfoJava;
import com.ixravel.winemall.util.OrderCountUtil;

public class OrderGoodsFromJavaAdapter extends CommonQuickAdapter<OrderListInfoJava.OrderItemList> {


    public OrderGoodsFromJavaAdapter() {

        super(R.layout.item_order_goods);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderListInfoJava.OrderItemList item) {

        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.iv_header), item.getCover(),
                R.drawable.ic_default);
        helper.setText(R.id.tv_title, item.getTitle());

        // A null isIntegral counts the same as zero; only a positive value selects
        // str_goods_integral. Both branches pass sale price and price through
        // OrderCountUtil.branchToYuan after intValue.
        if (item.getIsIntegral() != null && item.getIsIntegral().intValue() > 0) {
            helper.setText(R.id.tv_price, Html.fromHtml(String.format(mContext.getString(R.string.str_goods_integral), "" + OrderCountUtil.branchToYuan(item.getSale_price().intValue()), "" + OrderCountUtil.branchToYuan(item.getPrice().intValue()))));
        } else {
            helper.setText(R.id.tv_price, Html.fromHtml(String.format(mContext.getString(R.string.str_goods_price), "" + OrderCountUtil.branchToYuan(item.getSale_price().intValue()), "" + OrderCountUtil.branchToYuan(item.getPrice().intValue()))));

        }
        helper.setText(R.id.tv_num, String.format(mContext.getString(R.string.str_num), item.getGoods_num()));
        String des;
        // Unit code 1 gives 瓶 and any other value gives 箱. For example, volume 750 with unit 1
        // shows "750ml/瓶".
        if (item.getUnit().intValue() == 1) {
            des = "瓶";
        } else {
            des = "箱";
        }
        helper.setText(R.id.tv_unit, item.getVolume() + "ml/" + des);

    }
}
