/*
 * Checks the two web-view tabs of the main screen: each test signs in (or not), opens a tab
 * through `tab`, then calls the JavaScript bridge that the tab registers under the name "android".
 * It does this directly, as the page's script would, and asserts which screen each call opens and
 * with what extras. The goods helpers `fragment`, `webView`, `opened` and `shows` come from the
 * shopping-mall goods test, and `server`, `launch` and `waitUntil` from the shared test base.
 */
package com.ixravel.winemall.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.Mine.InviteFriendsJoinActivity;
import com.ixravel.winemall.ui.WebViewActivity;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.shoppingmall.GoodsDetailActivity;
import com.ixravel.winemall.ui.shoppingmall.MallSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.fragment;
import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.opened;
import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.shows;
import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** The web view of a main tab, after checking that the server serves the page it loaded. */
    private static WebView tab(int position, Class<? extends Fragment> screen, String route) throws Exception {
        // Launches the main screen, clicks the tab, and waits until the tab's fragment exists. It
        // then asserts that the web view's last loaded URL is the server's `/h5/#/` page for the
        // route. Finally it fetches that page over HTTP and checks that it answers 200 with a body
        // that mentions `window.android`.
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0)).getChildAt(position).performClick();
        waitUntil("the tab", () -> fragment(main, screen) != null);
        WebView web = webView(fragment(main, screen).getView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/h5/#/" + route, url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // The `\A` delimiter makes `next()` return the whole response body as one token.
        try (Scanner s = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(s.next().contains("window.android"));
        }
        return web;
    }

    @Test
    public void homePage() throws Exception {
        signedIn(newMobile());
        WebView web = tab(0, HomeWebViewFragment.class, "HomeMain");
        // The bridge object is read back from the shadow, so its methods run without any page
        // script.
        HomeWebViewFragment.AndroidInterface js = (HomeWebViewFragment.AndroidInterface) shadowOf(web).getJavascriptInterface("android");
        js.goGoodDetail("3");
        assertEquals("3", ((GoodsInfo) opened(GoodsDetailActivity.class).getSerializableExtra("info")).goods_id);
        js.goUrl(server.baseUrl() + "/h5/story.html");
        assertEquals(server.baseUrl() + "/h5/story.html", opened(WebViewActivity.class).getStringExtra("url"));
        js.goSearch();
        // Search opened from the home page carries an empty `type` extra.
        assertEquals("", opened(MallSearchActivity.class).getStringExtra("type"));
        js.share();
        opened(InviteFriendsJoinActivity.class);
        js.goService();
        // The service dialog appears after the call returns, so the test waits for it before
        // reading it.
        waitUntil("the service dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service.isShowing());
        assertTrue(shows(service.getWindow().getDecorView(), "示例酒庄在线客服"));
    }

    @Test
    public void categoryTab() throws Exception {
        // This test opens the tab without signing in first.
        WebView web = tab(1, TypeFragment.class, "Type");
        TypeFragment.AndroidInterface js = (TypeFragment.AndroidInterface) shadowOf(web).getJavascriptInterface("android");
        js.goGoodDetail("4");
        assertEquals("4", ((GoodsInfo) opened(GoodsDetailActivity.class).getSerializableExtra("info")).goods_id);
        js.goSearch();
        opened(MallSearchActivity.class);
    }
}
