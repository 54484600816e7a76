/*
 * Binds the goods shown on the mall home page, with three tiles across one screen width. The tile
 * side is worked out once in the constructor. Each bind then applies it as both width and height
 * of the image and as the width of the row's root, so every tile is square. After that it loads
 * the cover and fills the title and the HTML-formatted sale price with its unit.
 */
package com.ixravel.winemall.ui.shoppingmall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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
 * 商城首页商品
 */

public class MallHomeGoodsAdapter extends CommonQuickAdapter<GoodsInfo> {
    private Activity mActivity;
    private int mScreenH;

    public MallHomeGoodsAdapter(Activity context,int screenWidth) {
        super(R.layout.item_mall_home_goods);
        mActivity = context;
        // Side length in px, used for both dimensions. For example, with screenWidth 1080 and
        // dip2px giving 120 for 40, this is (1080 - 120) / 3 = 320.
        mScreenH = (screenWidth-DensityUtil.getInstance().dip2px(mActivity, 40)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        ImageView ivGoods = helper.getView(R.id.iv_goods);
        // Copies the existing params into LinearLayout params, so the image's parent must be a
        // LinearLayout.
        LinearLayout.LayoutParams ivl = new LinearLayout.LayoutParams(ivGoods.getLayoutParams());
        ivl.height = mScreenH;
        ivl.width = mScreenH;
        ivGoods.setLayoutParams(ivl);

        LinearLayout root = helper.getView(R.id.root);
        // The root is the item view placed in a RecyclerView, so its params are cast to
        // RecyclerView.LayoutParams; only the width is changed.
        RecyclerView.LayoutParams rootL = (RecyclerView.LayoutParams) root.getLayoutParams();
        rootL.width = mScreenH;
        root.setLayoutParams(rootL);

        ImageLoaderUtils.displayfit(mContext, ivGoods, item.cover_url, R.drawable.ic_default);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_price, Html.fromHtml(String.format(mActivity.getString(R.string.str_goods_price), item.format_sale_price, item.unit_name)));
    }
}
