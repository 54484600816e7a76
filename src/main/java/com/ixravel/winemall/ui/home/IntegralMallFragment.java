package com.ixravel.winemall.ui.home;

import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.shoppingmall.IntegralGoodsDetailActivity;

import butterknife.BindView;

/**
 * 酒水币商城: the H5 points mall; a goods tapped there opens the points goods detail.
 */
public class IntegralMallFragment extends H5PageFragment {

    public static IntegralMallFragment getInstance() {
        return new IntegralMallFragment();
    }

    @BindView(R.id.fb_wb)
    FrameLayout fbWb;

    @Override
    protected void initViewsAndEvents() {
        openPage(fbWb, "#/IntegralMall", new AndroidInterface());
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
