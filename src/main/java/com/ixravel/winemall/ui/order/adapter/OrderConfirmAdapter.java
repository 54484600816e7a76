/*
 * Binds cart lines on an order confirmation list: image, title, volume, unit price, freight fee, a
 * subtotal and an AddWidget quantity control. When the quantity changes, the item's num is updated
 * and the row's subtotal is recomputed in place. The optional GoodsNumChangeListener is then told,
 * so its owner can react to the new count.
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

public class OrderConfirmAdapter extends CommonQuickAdapter<CartListInfo> {

    /**
     * Set once from the constructor and possibly null; when it is null, quantity changes only
     * update the row itself.
     */
    private GoodsNumChangeListener goodsNumChangeListener;


    public OrderConfirmAdapter(GoodsNumChangeListener goodsNumChangeListener) {

        super(R.layout.item_order_confirm);
        this.goodsNumChangeListener = goodsNumChangeListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CartListInfo item) {

        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.iv_header), item.cover_url,
                R.drawable.ic_default);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.volume_name);
        // OrderCountUtil.subtotal takes the count, formatted price and formatted freight fee. The
        // same call is repeated in the quantity callback, so the initial bind and later changes
        // produce the figure the same way.
        helper.setText(R.id.tv_subtotal, Html.fromHtml(String.format(mContext.getString(R.string.str_html_subtotal), OrderCountUtil.subtotal(item.num, item.format_price, item.format_freight_fee))));
        helper.setText(R.id.tv_freight, Html.fromHtml(String.format(mContext.getString(R.string.str_html_small_price), item.format_freight_fee)));
        helper.setText(R.id.tv_price, Html.fromHtml(String.format(mContext.getString(R.string.str_goods_price), item.format_price, item.unit_name)));

        AddWidget addWidget = helper.getView(R.id.tv_num);
        addWidget.setData(new AddWidget.OnAddClick() {
            @Override
            public void onNumChangeClick(int num) {

                item.num = num;
                // The subtotal view is updated through the captured helper rather than by
                // notifying the adapter, so only this row's text changes.
                helper.setText(R.id.tv_subtotal, Html.fromHtml(String.format(mContext.getString(R.string.str_html_subtotal), OrderCountUtil.subtotal(item.num, item.format_price, item.format_freight_fee))));

                if (goodsNumChangeListener != null)
                    goodsNumChangeListener.goodsNumChangeListener(helper, item);
            }
        }, item.num);
    }

    /**
     * Receives the row's view holder and the already-updated item, so item.num holds the new count
     * by the time the callback runs.
     */
    public interface GoodsNumChangeListener {

        void goodsNumChangeListener(BaseViewHolder helper, CartListInfo item);
    }

}
