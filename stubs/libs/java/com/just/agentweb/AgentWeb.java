// Stand-in for AgentWeb (not served by the registry): builds a JavaScript-enabled WebView in a parent, with a progress bar and an error page.
package com.just.agentweb;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    /** Only matters below API 17, where JavaScript interfaces are unsafe; the app's minimum is above that. */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout frame;
    private final WebView webView;
    private final ProgressBar indicator;
    private final int errorLayout;
    private final int errorClickId;
    private View errorView;
    private boolean failed;

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    private AgentWeb(AgentBuilder builder) {
        activity = builder.activity;
        errorLayout = builder.errorLayout;
        errorClickId = builder.errorClickId;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new DefaultWebClient(this, activity, builder.interceptUnknown));
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        frame.addView(webView, new FrameLayout.LayoutParams(match, match));
        if (builder.indicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(match, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        builder.parent.addView(frame, builder.params);
    }

    /**
     * Does nothing in this stub because the constructor already built and attached the WebView; in
     * AgentWeb, ready() does that setup and returns a separate object whose go() loads the page.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                // The object is added as given; AgentWeb first checks that it has a method
                // annotated with @JavascriptInterface and throws if not, which this stub does not
                // do.
                webView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (frame.getParent() instanceof ViewGroup) {
                    ((ViewGroup) frame.getParent()).removeView(frame);
                }
                webView.destroy();
            }
        };
    }

    void pageStarted() {
        failed = false;
    }

    void pageFinished() {
        if (!failed && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    // Covers the page with the error layout; a tap on it (or on errorClickId) reloads.
    void mainFrameError() {
        failed = true;
        if (errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
            frame.addView(errorView);
            View target = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (target != null) {
                target.setOnClickListener(v -> webView.reload());
            }
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /** The whole chain from with() to createAgentWeb(). */
    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean indicator;
        private int errorLayout;
        private int errorClickId = -1;
        private boolean interceptUnknown;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(@LayoutRes int layout, @IdRes int clickViewId) {
            errorLayout = layout;
            errorClickId = clickViewId;
            return this;
        }

        /**
         * The argument is ignored here, so no check on the API level runs.
         */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /**
         * The argument is ignored; DefaultWebClient here always asks before leaving for another
         * app, which is what ASK does in AgentWeb.
         */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /** Links to schemes no app handles are blocked instead of loaded. */
        public AgentBuilder interceptUnkownUrl() {
            interceptUnknown = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
