/*
 * Shows an H5 page in AgentWeb inside fbWb. The page loaded is AppConfig.SERVICE_VUE_PATH plus
 * route(). The object returned by androidInterface() is exposed to page scripts under the name
 * "android". Pause, resume and destroy are forwarded to AgentWeb's lifecycle, and the disk cache
 * is cleared on destroy. The default bridge lets scripts open a goods detail, a web page, the
 * invite screen, customer service or search, and the invite and service actions require a login.
 */
package com.ixravel.winemall.ui.home;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AppConfig;
import com.ixravel.winemall.common.BaseFragment;
import com.ixravel.winemall.common.Goto;
import com.ixravel.winemall.ui.Mine.InviteFriendsJoinActivity;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.shoppingmall.GoodsDetailActivity;
import com.ixravel.winemall.ui.shoppingmall.MallSearchActivity;
import com.ixravel.winemall.util.UnicornUtil;

public class HomeWebViewFragment extends BaseFragment {

    public static HomeWebViewFragment getInstance() {
        HomeWebViewFragment sf = new HomeWebViewFragment();
        return sf;
    }
    protected AgentWeb mAgentWeb;

    @BindView(R.id.fb_wb)
    FrameLayout fbWb;
    @Override
    protected void initViewsAndEvents() {
        // Builds the web view with full-size params in fbWb, a default progress indicator, an
        // error layout, a strict security check, and interception of unknown URL schemes. It then
        // loads the route URL.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(fbWb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(AppConfig.SERVICE_VUE_PATH + route());

        // Scripts on the page call these methods as android.goGoodDetail(...) and so on. Whatever
        // object androidInterface returns is what gets exposed.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", androidInterface());
    }

    /** The H5 route shown; TypeFragment and IntegralMallFragment give theirs and their JS object. */
    protected String route() {
        return "#/HomeMain";
    }

    protected Object androidInterface() {
        return new AndroidInterface();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest;
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own onPause runs.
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
        // The disk cache is cleared before the web view is destroyed, so each new instance loads
        // pages without cached files.
        AgentWebConfig.clearDiskCache(getContext());
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    public class AndroidInterface {
        @JavascriptInterface//商品详情
        public void goGoodDetail(String gid) {
            GoodsInfo goodsInfo=new GoodsInfo();
            // The GoodsInfo carries only the goods_id sent from the page.
            goodsInfo.goods_id=gid;
            GoodsDetailActivity.forward(getContext(), goodsInfo);
        }

        @JavascriptInterface//跳转
        public void goUrl(String url) {
            // The URL comes straight from page script and opens with an empty title.
            Goto.toWebView(mActivity, "", url, R.color.white, R.drawable.ic_black_back, true);
        }

        @JavascriptInterface//分享
        public void share() {
            // Continues only when isLogin(true) returns true.
            if (isLogin(true)) {
                InviteFriendsJoinActivity.forward(mActivity);
            }
        }

        @JavascriptInterface//商城客服
        public void goService() {
            if (isLogin(true)) {
                // Opens online customer service with the current userInfo, a title, a class name
                // and a label.
                UnicornUtil.onlineService(mActivity, userInfo, "示例酒庄在线客服", "com.ixravel.winemall.ui.Mine.MineFragment", "个人中心");
            }
        }

        @JavascriptInterface//搜索
        public void goSearch() {
            MallSearchActivity.forward(mActivity, "");
        }

    }
}
