// Stand-in for AgentWeb (not served by the registry): forwards host lifecycle to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}
