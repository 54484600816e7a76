/*
 * The points mall H5 page. route gives HomeWebViewFragment this page's hash path, and
 * androidInterface gives it a bridge object whose goGoodDetail opens IntegralGoodsDetailActivity
 * for the tapped goods id.
 */
package com.ixravel.winemall.ui.home;

import android.webkit.JavascriptInterface;

import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.shoppingmall.IntegralGoodsDetailActivity;

/**
 * 酒水币商城: the H5 points mall; a goods tapped there opens the points goods detail.
 */
public class IntegralMallFragment extends HomeWebViewFragment {

    public static IntegralMallFragment getInstance() {
        return new IntegralMallFragment();
    }

    @Override
    protected String route() {
        return "#/IntegralMall";
    }

    @Override
    protected Object androidInterface() {
        // A new bridge instance is returned on each call.
        return new AndroidInterface();
    }

    public class AndroidInterface {
        @JavascriptInterface//商品详情
        public void goGoodDetail(String gid) {
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.goods_id = gid;
            IntegralGoodsDetailActivity.forward(getContext(), goodsInfo);
        }
    }
}
