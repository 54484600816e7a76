/*
 * Binds each shopping-cart row: cover image, title, volume, formatted price, a checkbox and a
 * quantity widget, all read from one CartListInfo. A user toggle of the checkbox writes isChecked
 * back into the item, and a quantity change writes num back into it, before the host is told
 * through one of the two listener interfaces. The host therefore reads the current selection and
 * counts straight from the adapter's data list. A tap on the delete view goes out through the base
 * adapter's child-click mechanism.
 */
package com.ixravel.winemall.ui.shoppingmall.adapter;

import android.text.Html;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.shoppingmall.model.CartListInfo;
import com.ixravel.winemall.widget.AddWidget;

/**
 * 购物车
 */

public class CartAdapter extends CommonQuickAdapter<CartListInfo> {
    /**
     * Supplied by the host at construction; both callbacks below are null-checked before use.
     */
    private CartNumChangeListener cartNumChangeListener;
    private CartCheckedChangedListener cartCheckedChangedListener;

    public CartAdapter(CartNumChangeListener cartNumChangeListener, CartCheckedChangedListener cartCheckedChangedListener) {
        super(R.layout.item_cart);
        this.cartNumChangeListener = cartNumChangeListener;
        this.cartCheckedChangedListener = cartCheckedChangedListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CartListInfo item) {
        // Fires on every bind, before this row's views are filled, so the host hears about it each
        // time a row is shown or recycled.
        cartCheckedChangedListener.changeNum();
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.iv_header), item.cover_url, R.drawable.ic_default);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.volume_name);
        helper.setText(R.id.tv_price, Html.fromHtml(String.format(mContext.getString(R.string.str_goods_price), item.format_price, item.unit_name)));
        // Registers the delete view so the host's item-child-click listener receives its taps and
        // can remove the row.
        helper.addOnClickListener(R.id.tv_item_del);
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        // The state is restored here, and changes are caught with a click listener rather than a
        // checked-change listener, so this programmatic setChecked on a recycled row never reports
        // a user change.
        cbSelect.setChecked(item.isChecked);
        cbSelect.setOnClickListener(v -> {
            if (cartCheckedChangedListener != null) {
                // Copies the new state into the model first, so the host sees the updated flag
                // when it walks the list.
                item.isChecked = cbSelect.isChecked();
                cartCheckedChangedListener.onCartCheckedChanged();
            }
        });
        AddWidget addWidget = helper.getView(R.id.tv_num);
        // The callback stores the new count in item.num before notifying, and the holder is passed
        // along so the host can update this row. item.num is the starting count.
        addWidget.setData(num -> {
            item.num = num;
            if (cartNumChangeListener != null) {
                cartNumChangeListener.numChangeListener(helper, item);
            }
        }, item.num);

    }


    /**
     * 购物车选择变化监听器
     */
    public interface CartCheckedChangedListener {

        /**
         * 购物车选中状态变化回调
         */
        void onCartCheckedChanged();

        /**
         * 获取数量
         */
        void changeNum();
    }

    public interface CartNumChangeListener {
        void numChangeListener(BaseViewHolder helper, CartListInfo item);
    }

}
