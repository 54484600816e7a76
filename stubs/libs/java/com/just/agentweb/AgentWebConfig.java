// Stand-in for AgentWeb (not served by the registry): global WebView settings; here only clearing the disk cache.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    /** The WebView resource cache is shared by the whole app, so any WebView can clear it. */
    public static void clearDiskCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
    }
}
