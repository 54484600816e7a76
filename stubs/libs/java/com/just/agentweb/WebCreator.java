// Stand-in for AgentWeb (not served by the registry): gives access to the created WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
