package com.ixravel.winemall.ui.home;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AppConfig;
import com.ixravel.winemall.common.BaseFragment;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;

/**
 * A main tab that shows one route of the H5 site in its fb_wb frame, as HomeWebViewFragment does,
 * with a JS object "android" for the page to call.
 */
public abstract class H5PageFragment extends BaseFragment {

    protected AgentWeb mAgentWeb;

    protected void openPage(FrameLayout parent, String route, Object androidInterface) {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(parent, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(AppConfig.SERVICE_VUE_PATH + route);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", androidInterface);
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
}
