/*
 * Binds goods in a two-column grid. The constructor works out one square side from the screen
 * width, and each bind sizes the cover image to that side. It then loads the cover and sets the
 * title, the number sold and the HTML-formatted sale price with its unit. Unlike the home adapter,
 * only the image is resized; the row root keeps its layout width.
 */
package com.ixravel.winemall.ui.shoppingmall.adapter;

import android.app.Activity;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.utils.DensityUtil;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.home.model.GoodsInfo;

/**
 * 商城其他商品
 */

public class MallOtherGoodsAdapter extends CommonQuickAdapter<GoodsInfo> {
    private Activity mActivity;
    private int mScreenH;

    public MallOtherGoodsAdapter(Activity context,int screenWidth) {
        super(R.layout.item_mall_other_goods);
        mActivity = context;
        // For example, with screenWidth 1080 and dip2px giving 90 for 30, this is (1080 - 90) / 2
        // = 495 px.
        mScreenH = (screenWidth-DensityUtil.getInstance().dip2px(mActivity, 30)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        ImageView ivGoods = helper.getView(R.id.iv_goods);
        // Copies the current params into LinearLayout params, so the image must sit directly in a
        // LinearLayout.
        LinearLayout.LayoutParams ivl = new LinearLayout.LayoutParams(ivGoods.getLayoutParams());
        ivl.height = mScreenH;
        ivl.width = mScreenH;
        ivGoods.setLayoutParams(ivl);
        ImageLoaderUtils.displayfit(mContext, ivGoods, item.cover_url, R.drawable.ic_default);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_sales_volume, String.format(mActivity.getString(R.string.str_sales_volume), item.sale_num));
        helper.setText(R.id.tv_price, Html.fromHtml(String.format(mActivity.getString(R.string.str_goods_price), item.format_sale_price, item.unit_name)));
    }
}
