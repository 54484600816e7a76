/*
 * In-app web page. forward packs title, url, bar colour, back icon and bar visibility into the
 * intent, and getIntentData reads them back with defaults. The base class then asks for the title
 * and bar background, and initViewsAndEvents loads the url. Back walks the page history before
 * leaving the screen.
 */
package com.ixravel.winemall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;

import butterknife.BindView;

/**
 * An in-app web page (agreements, H5 pages, links from the home page).
 */
public class WebViewActivity extends BaseTitleActivity {

    @BindView(R.id.web_view)
    WebView webView;

    private String title;
    private String url;
    private int barBg;
    private int backIcon;
    private boolean showTitleBar;

    /**
     * The extra keys here must match those read in getIntentData.
     */
    public static void forward(Context context, String title, String url, int barBg, int backIcon, boolean showTitleBar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("barBg", barBg);
        intent.putExtra("backIcon", backIcon);
        intent.putExtra("showTitleBar", showTitleBar);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // When the caller omits an extra, a white bar, a black back icon and a visible bar are
        // used.
        barBg = intent.getIntExtra("barBg", R.color.white);
        backIcon = intent.getIntExtra("backIcon", R.drawable.ic_black_back);
        showTitleBar = intent.getBooleanExtra("showTitleBar", true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected String initActionBarTitle() {
        return title;
    }

    @Override
    protected int setActionBarBackground() {
        // The base setup runs first; the back icon and visibility are then set on its actionBar,
        // and the returned barBg becomes the bar colour.
        super.setActionBarBackground();
        actionBar.setLeftRes(backIcon);
        actionBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        return barBg;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViewsAndEvents() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous web page while the WebView has history; only then does it
        // close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
