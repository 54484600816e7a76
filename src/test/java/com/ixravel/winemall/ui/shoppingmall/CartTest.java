/*
 * Robolectric tests of the cart tab on the main screen, run against the test server. Each test
 * signs in a new user and fills that user's server-side cart by request. It then opens the tab and
 * checks rows, totals and what the server stores after clicks. The user field must be set by
 * signedIn before add or serverCart run, because both read it.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.widget.LoadDataLayout;
import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.shoppingmall.model.CartListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.fragment;
import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.shows;
import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CartTest extends AppTestBase {
    /**
     * Set at the start of each test that signs in. In cartNeedsSignIn it is still null during the
     * anonymous part, where neither add nor serverCart is called.
     */
    private UserInfo user;


    /** The cart tab of the main screen, with the cart the server holds for the user. */
    private View cartTab(int rows) {
        // The cart is the fourth tab (index 3); the tab views are the children of the tab bar's
        // first child.
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0)).getChildAt(3).performClick();
        waitUntil("the cart tab", () -> fragment(main, ShoppingCartFragment.class) != null);
        View cart = fragment(main, ShoppingCartFragment.class).getView();
        // A row count alone is not enough, because an empty list matches rows = 0 even before
        // loading; the layout must also have left LOADING.
        waitUntil("the cart", () -> list(cart).getAdapter().getItemCount() == rows
                && ((LoadDataLayout) cart.findViewById(R.id.loaddata_layout)).getStatus() != LoadDataLayout.LOADING);
        return cart;
    }

    private static RecyclerView list(View cart) {
        return cart.findViewById(R.id.rv_content);
    }

    private static String total(View cart) {
        // The total is the tv_price in the same bar as the select-all box, found through that
        // box's parent.
        return text((View) cart.findViewById(R.id.cb_all).getParent(), R.id.tv_price);
    }

    private static View row(View cart, int position) {
        // Waits until the list has laid out a view holder for that position; without one, the next
        // line would dereference null.
        waitUntil("the rows laid out", () -> list(cart).findViewHolderForAdapterPosition(position) != null);
        return list(cart).findViewHolderForAdapterPosition(position).itemView;
    }

    private void add(int goodsId, int num) {
        call("/ShoppingCart/addShopCart", "token", user.token, "goods_id", String.valueOf(goodsId), "num", String.valueOf(num));
    }

    private Map<?, ?> serverCart() {
        // The server keeps each user's cart under their mobile, as a map from goods id to
        // quantity, which is how the checks below read it.
        return (Map<?, ?>) server.user(user.mobile).get("cart");
    }

    @Test
    public void cart() {
        user = signedIn(newMobile());
        add(1, 1);
        add(4, 2);
        View cart = cartTab(2);
        assertEquals("共2件宝贝", text(cart, R.id.tv_num));
        // Nothing is checked at first, so the total is zero.
        assertEquals("合计：¥0", total(cart));
        CartListInfo first = (CartListInfo) ((BaseQuickAdapter<?, ?>) list(cart).getAdapter()).getItem(0);
        assertEquals("赤霞珠干红葡萄酒", first.title);

        row(cart, 0).findViewById(R.id.cb_select).performClick();
        // Row 0 is goods 1: one at 128.00.
        assertEquals("合计：¥128.00", total(cart));
        cart.findViewById(R.id.cb_all).performClick();
        // Selecting all adds goods 4, two at 299.00: 128 + 598 = 726.
        assertEquals("合计：¥726.00", total(cart));

        row(cart, 1).findViewById(R.id.iv_sub).performClick();
        // Row 1 down to one: 128 + 299 = 427.
        assertEquals("合计：¥427.00", total(cart));
        row(cart, 0).findViewById(R.id.iv_add).performClick();
        // Row 0 up to two: 256 + 299 = 555. The server should end up with goods 1 at 2 and goods 4
        // at 1.
        assertEquals("合计：¥555.00", total(cart));
        waitUntil("the quantities saved", () -> serverCart().get(1).equals(2) && serverCart().get(4).equals(1));

        // A second click on select-all unchecks every row.
        cart.findViewById(R.id.cb_all).performClick();
        assertEquals("合计：¥0", total(cart));
    }

    @Test
    public void removeFromCart() {
        user = signedIn(newMobile());
        add(2, 1);
        add(3, 1);
        View cart = cartTab(2);
        cart.findViewById(R.id.cb_all).performClick();
        // Goods 2 and 3 both checked: 99 + 768 = 867.
        assertEquals("合计：¥867.00", total(cart));

        // Deleting asks for confirmation first; button1 is the dialog's positive button.
        row(cart, 0).findViewById(R.id.tv_item_del).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "是否确认删除？"));
        ask.findViewById(android.R.id.button1).performClick();
        waitUntil("the removal", () -> list(cart).getAdapter().getItemCount() == 1);
        assertNull(serverCart().get(2));
        // Only goods 3 is left and it stays checked, so the total is its 768.00.
        assertEquals("合计：¥768.00", total(cart));

        row(cart, 0).findViewById(R.id.tv_item_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Once the last row is gone, the layout switches to EMPTY and shows the empty-cart text.
        waitUntil("the empty cart", () -> ((LoadDataLayout) cart.findViewById(R.id.loaddata_layout)).getStatus() == LoadDataLayout.EMPTY);
        assertTrue(serverCart().isEmpty());
        assertTrue(shows(cart, "您的购物车空空如也~"));
    }

    @Test
    public void cartNeedsSignInAndASelection() throws Exception {
        View anonymous = cartTab(0);
        assertEquals(LoadDataLayout.NO_LOGIN, ((LoadDataLayout) anonymous.findViewById(R.id.loaddata_layout)).getStatus());
        // Closes the anonymous screen so the signed-in launch below starts fresh.
        finishActivities();

        user = signedIn(newMobile());
        add(1, 1);
        View cart = cartTab(1);
        cart.findViewById(R.id.btn_submit).performClick();
        // There is one row but none is checked, so submitting only shows a toast asking the user
        // to pick goods.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }
}
