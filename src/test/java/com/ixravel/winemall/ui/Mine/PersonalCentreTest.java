/*
 * Drives the 我的 tab of MainActivity under Robolectric, once for a signed-in buyer and once signed
 * out, and checks the profile, order badges, income figures and the membership prompts. mineTab
 * launches MainActivity, clicks the tab and returns the root view of the MineFragment it finds,
 * and each test reads that view's TextViews through GoodsTest.text. The signed-in test seeds an
 * address and two orders on the server before opening the tab, so the first profile load already
 * sees them.
 */
package com.ixravel.winemall.ui.Mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.account.LoginActivity;
import com.ixravel.winemall.ui.shoppingmall.GoodsTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.fragment;
import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.opened;
import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonalCentreTest extends AppTestBase {


    /**
     * Clicks child 4 of the tab strip's first child, then polls until fragment() finds a
     * MineFragment, so getView() is never called before the fragment has been added.
     */
    private static View mineTab() {
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0)).getChildAt(4).performClick();
        waitUntil("the mine tab", () -> fragment(main, MineFragment.class) != null);
        return fragment(main, MineFragment.class).getView();
    }

    @Test
    public void personalCentre() {
        UserInfo user = signedIn(newMobile());
        // The address and both createOrder calls run before mineTab, so the badge count of 2 can
        // come from the very first load of the tab.
        call("/user/editAddress", "token", user.token, "name", "张三", "mobile", user.mobile, "address", "幸福路1号",
                "province_id", "11", "city_id", "1101", "district_id", "110101");
        call("/order/createOrder", "token", user.token, "goods_str", "1,1");
        call("/order/createOrder", "token", user.token, "goods_str", "2,1");
        View mine = mineTab();
        waitUntil("the profile", () -> text(mine, R.id.tv_name).equals(user.nickname));
        // Polls for tv_dzf to read 2, one per createOrder call above; tv_dsh and the income figure
        // are then asserted without waiting.
        waitUntil("the badges", () -> text(mine, R.id.tv_dzf).equals("2"));
        assertEquals("0", text(mine, R.id.tv_dsh));
        assertEquals("0.00", text(mine, R.id.tv_total_income));
        // A user who has not joined still sees btn_join on the tab.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_join).getVisibility());

        // For such a user the tab has shown a dialog of its own; clicking that dialog's btn_join
        // must close it and show a further dialog, which becomes the latest one.
        Dialog noVip = ShadowDialog.getLatestDialog();
        assertTrue(noVip.isShowing());
        noVip.findViewById(R.id.btn_join).performClick();
        assertTrue(!noVip.isShowing() && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedOutCentre() {
        View mine = mineTab();
        assertEquals("请先登录", text(mine, R.id.tv_name));
        assertEquals("请登录", text(mine, R.id.btn_join));
        assertEquals("0.00", text(mine, R.id.tv_day_income));
        assertEquals("0", text(mine, R.id.tv_dzf));
        // Signed out, the tab shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping the avatar while signed out must start LoginActivity.
        mine.findViewById(R.id.iv_header).performClick();
        opened(LoginActivity.class);
    }
}
