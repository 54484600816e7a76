// Stand-in for AgentWeb (not served by the registry): keeps http(s) pages in the WebView, hands other schemes to apps, reports main-frame errors.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public class DefaultWebClient extends WebViewClient {

    /** How a link to another app is opened: after asking the user. */
    public enum OpenOtherPageWays {
        ASK
    }

    private final AgentWeb agentWeb;
    private final Activity activity;
    private final boolean interceptUnknown;

    DefaultWebClient(AgentWeb agentWeb, Activity activity, boolean interceptUnknown) {
        this.agentWeb = agentWeb;
        this.activity = activity;
        this.interceptUnknown = interceptUnknown;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        final Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return interceptUnknown;
        }
        // A page may only reach browsable activities, never a named component.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            // No app handles it: blocked when intercepting, else the WebView shows its own error.
            return interceptUnknown;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("即将离开本页，前往其他应用打开")
                .setPositiveButton("前往", (dialog, which) -> open(intent))
                .setNegativeButton("取消", null)
                .show();
        return true;
    }

    private void open(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // The app went away between the check and the tap.
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        agentWeb.pageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        agentWeb.pageFinished();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.mainFrameError();
        }
    }

    // Before API 23 only this variant is called, and only for the main frame.
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            agentWeb.mainFrameError();
        }
    }
}
