/*
 * The H5 category page. route gives HomeWebViewFragment its hash path, and the bridge from
 * androidInterface lets the page open a goods' native GoodsDetailActivity by id or open
 * MallSearchActivity.
 */
package com.ixravel.winemall.ui.home;

import android.webkit.JavascriptInterface;

import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.shoppingmall.GoodsDetailActivity;
import com.ixravel.winemall.ui.shoppingmall.MallSearchActivity;

/**
 * 分类: the H5 category page; a goods tapped there opens its native detail.
 */
public class TypeFragment extends HomeWebViewFragment {

    public static TypeFragment getInstance() {
        return new TypeFragment();
    }

    @Override
    protected String route() {
        return "#/Type";
    }

    @Override
    protected Object androidInterface() {
        return new AndroidInterface();
    }

    public class AndroidInterface {
        @JavascriptInterface//商品详情
        public void goGoodDetail(String gid) {
            // Only goods_id is filled in; every other GoodsInfo field is left at its default.
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.goods_id = gid;
            GoodsDetailActivity.forward(getContext(), goodsInfo);
        }

        @JavascriptInterface//搜索
        public void goSearch() {
            MallSearchActivity.forward(mActivity, "");
        }
    }
}
