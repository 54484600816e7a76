/*
 * Binds each cart line on the points checkout screen: image, title, volume, a points subtotal, and
 * a freight fee worked out from the item's freight rules and quantity. The fee is computed once in
 * convert and again in the AddWidget callback each time the quantity changes. Each time, it is
 * written to the freight and subtotal views and passed to GoodsNumChangeListener with the row's
 * holder and item. The callback stores the new quantity in item.num, so the model keeps up with
 * the widget.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.shoppingmall.model.CartListInfo;
import com.ixravel.winemall.util.OrderCountUtil;
import com.ixravel.winemall.widget.AddWidget;

import java.math.BigDecimal;

/**
 * 订单确认
 */

public class OrderPointConfirmAdapter extends CommonQuickAdapter<CartListInfo> {

    /**
     * This may be null, in which case fee changes are only shown in the row and no one is
     * notified.
     */
    private GoodsNumChangeListener goodsNumChangeListener;

    public OrderPointConfirmAdapter(GoodsNumChangeListener goodsNumChangeListener) {
        super(R.layout.item_order_point_confirm);
        this.goodsNumChangeListener = goodsNumChangeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CartListInfo item) {
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.iv_header), item.cover_url, R.drawable.ic_default);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.volume_name);
        // The base fee covers the first unit and the extra fee each further unit, both in
        // hundredths. For example, a base of 1000, an extra of 500 and a quantity of 3 give
        // (3-1)*500+1000 = 2000, then 20.0. Dividing by 100 always terminates, so divide needs no
        // scale or rounding mode.
        BigDecimal first = new BigDecimal(item.freight.pointPostFeeBase.doubleValue());
        BigDecimal onePrice = new BigDecimal(item.freight.pointPostFeeExtra.doubleValue());
        Double fee;
        // With a quantity of 1, only the base fee applies.
        if (item.num == 1) {
            fee = first.divide(new BigDecimal(100)).doubleValue();

        } else {
            BigDecimal one = new BigDecimal(1);
            BigDecimal num = new BigDecimal(item.num);
            fee = num.subtract(one).multiply(onePrice).add(first).divide(new BigDecimal(100)).doubleValue();

        }
        // The points subtotal uses quantity and format_price with a zero fee. The money subtotal
        // on the next line passes zero quantity so only the freight fee counts.
        helper.setText(R.id.tv_point_subtotal, Html.fromHtml(String.format(mContext.getString(R.string.str_html_point_subtotal), OrderCountUtil.subtotal(item.num, item.format_price, "0"))));
        helper.setText(R.id.tv_subtotal, Html.fromHtml(String.format(mContext.getString(R.string.str_html_subtotal), OrderCountUtil.subtotal(0, "0", fee + ""))));
        if (goodsNumChangeListener != null) {
            // The listener fires on every bind, not only when the quantity changes, so it also
            // receives the starting fee.
            goodsNumChangeListener.goodsNumChangeListener(helper, item, fee + "");
        }
        helper.setText(R.id.tv_freight, Html.fromHtml(String.format(mContext.getString(R.string.str_html_small_price), fee + "")));
        helper.setText(R.id.tv_price, Html.fromHtml(String.format(mContext.getString(R.string.str_goods_point_price), item.format_price, item.price + "元")));
        AddWidget addWidget = helper.getView(R.id.tv_num);
        // first and onePrice are captured from this bind, so the callback reuses the item's
        // freight rules at the time of binding. The widget starts at item.num.
        addWidget.setData(new AddWidget.OnAddClick() {
            @Override
            public void onNumChangeClick(int num) {
                item.num = num;
                helper.setText(R.id.tv_point_subtotal, Html.fromHtml(String.format(mContext.getString(R.string.str_html_point_subtotal), OrderCountUtil.subtotal(item.num, item.format_price, "0"))));
                Double fee;
                if (item.num == 1) {
                    fee = first.divide(new BigDecimal(100)).doubleValue();

                } else {
                    BigDecimal one = new BigDecimal(1);
                    BigDecimal num1 = new BigDecimal(item.num);
                    fee = num1.subtract(one).multiply(onePrice).add(first).divide(new BigDecimal(100)).doubleValue();

                }
                helper.setText(R.id.tv_freight, Html.fromHtml(String.format(mContext.getString(R.string.str_html_small_price), fee + "")));
                helper.setText(R.id.tv_subtotal, Html.fromHtml(String.format(mContext.getString(R.string.str_html_subtotal), OrderCountUtil.subtotal(0, "0", fee + ""))));
                if (goodsNumChangeListener != null) {
                    goodsNumChangeListener.goodsNumChangeListener(helper, item, fee + "");
                }
            }
        }, item.num);
    }

    public interface GoodsNumChangeListener {
        void goodsNumChangeListener(BaseViewHolder helper, CartListInfo item, String fee);
    }

}
