package com.ixravel.winemall.ui.home;

import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AppConfig;
import com.ixravel.winemall.common.BaseFragment;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.shoppingmall.GoodsDetailActivity;
import com.ixravel.winemall.ui.shoppingmall.MallSearchActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;

import butterknife.BindView;

/**
 * 分类: the H5 category page; a goods tapped there opens its native detail.
 */
public class TypeFragment extends BaseFragment {

    public static TypeFragment getInstance() {
        return new TypeFragment();
    }

    protected AgentWeb mAgentWeb;

    @BindView(R.id.fb_wb)
    FrameLayout fbWb;

    @Override
    protected void initViewsAndEvents() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(fbWb, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(AppConfig.SERVICE_VUE_PATH + "#/Type");
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest;
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        AgentWebConfig.clearDiskCache(getContext());
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    public class AndroidInterface {
        @JavascriptInterface//商品详情
        public void goGoodDetail(String gid) {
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
