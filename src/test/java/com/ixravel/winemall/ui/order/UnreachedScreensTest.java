/*
 * Robolectric tests that open screens and fragments directly, since no navigation in the app leads
 * to them, and check that each shows what the test server holds. Data is first set up through
 * requests made with a buyer's token, using helpers from AfterSaleTest. Each screen is then
 * launched, or hosted in a bare FragmentActivity, and polled with waitUntil until its lists or
 * texts match. Pager pages are reached through the pager's own adapter.
 */
package com.ixravel.winemall.ui.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.home.HomeFragment;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.shoppingmall.BuyRulesFragment;
import com.ixravel.winemall.ui.shoppingmall.CartListActivity;
import com.ixravel.winemall.ui.shoppingmall.MallHomeFragment;
import com.ixravel.winemall.ui.shoppingmall.MallOhterCateFragment;
import com.ixravel.winemall.ui.shoppingmall.ShopMallFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.ixravel.winemall.ui.order.AfterSaleTest.buyer;
import static com.ixravel.winemall.ui.order.AfterSaleTest.ok;
import static com.ixravel.winemall.ui.order.AfterSaleTest.paidOrder;
import static com.ixravel.winemall.ui.order.AfterSaleTest.rows;
import static com.ixravel.winemall.ui.order.AfterSaleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens nothing in the app opens: each opens with its data from the server when started. */
public class UnreachedScreensTest extends AppTestBase {

    /**
     * Adds the fragment to the content view of a freshly set-up FragmentActivity. commitNow runs
     * the transaction at once, so the fragment's view exists when it is returned; a plain commit
     * would only queue it.
     */
    private static <F extends Fragment> F host(F f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /** Page i of the pager in this view, once its view exists. */
    private static Fragment page(View root, int i) {
        ViewPager pager = root.findViewById(R.id.viewPager);
        // The host fills the pager after its own view is made, so this waits for an adapter with
        // more than i pages; for i = 2 that means at least three.
        waitUntil("pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > i);
        pager.setCurrentItem(i);
        // The wait below only ends if getItem hands back the fragment the pager has already added,
        // because a new instance from it would never get a view.
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        waitUntil("page " + i, () -> f.getView() != null);
        return f;
    }

    private static int count(View root, int recyclerId) {
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        // Gives 0 while the RecyclerView has no adapter yet, so callers can poll before the screen
        // has set one.
        return a == null ? 0 : a.getItemCount();
    }

    @Test
    public void unreachedActivitiesOpen() {
        UserInfo u = buyer();
        // The paid order fills the coupon screen's third page and also gives the id for the order
        // detail screen.
        String order = paidOrder(u);
        // Three of goods 2 go into the cart as a single row, which is what CartListActivity must
        // show at the end.
        ok(u, "/ShoppingCart/addShopCart", "goods_id", "2", "num", "3");

        // Extra pos 2 and page(…, 2) below both point at the third tab, where the paid order is
        // expected as the only row.
        CouponActivity coupons = launch(CouponActivity.class, new Intent(app(), CouponActivity.class).putExtra("pos", 2));
        Fragment toReceive = page(coupons.getWindow().getDecorView(), 2);
        waitUntil("paid order listed", () -> rows(toReceive).getData().size() == 1);

        InvoiceOrderDetailFormH5Activity detail = launch(InvoiceOrderDetailFormH5Activity.class,
                new Intent(app(), InvoiceOrderDetailFormH5Activity.class).putExtra("order_id", order));
        // A paid order is expected to read as awaiting shipment, and its after-sale button must
        // stay hidden.
        waitUntil("order detail", () -> "待发货".equals(text(detail.getWindow().getDecorView(), R.id.tv_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_after_service).getVisibility());

        CartListActivity cart = launch(CartListActivity.class);
        waitUntil("cart row", () -> count(cart.getWindow().getDecorView(), R.id.rv_content) == 1);
    }

    @Test
    public void unreachedFragmentsShowServerData() {
        HomeFragment home = host(HomeFragment.getInstance());
        waitUntil("home goods", () -> rows(home).getData().size() == 4);

        ShopMallFragment mall = host(ShopMallFragment.getInstance());
        // Page 0 of the mall pager is the mall home, with separate hot and new lists of two goods
        // each; the cast fails if the pager orders its pages otherwise.
        MallHomeFragment mallHome = (MallHomeFragment) page(mall.getView(), 0);
        waitUntil("hot goods", () -> count(mallHome.getView(), R.id.rv_hot) == 2);
        assertEquals(2, count(mallHome.getView(), R.id.rv_new));
        MallOhterCateFragment wine = (MallOhterCateFragment) page(mall.getView(), 1);
        waitUntil("wine goods", () -> rows(wine).getData().size() == 3);

        // The detail answer is read straight from the server and turned into GoodsInfo with Gson,
        // so BuyRulesFragment gets the same data a detail screen would pass it.
        GoodsInfo goods = new Gson().fromJson(call("/goods/getGoodsDetail", "goods_id", "1").get("data"), GoodsInfo.class);
        BuyRulesFragment rules = host(BuyRulesFragment.getInstance(goods));
        LinearLayout lines = rules.getView().findViewById(R.id.tv_content_all);
        // Each rule line becomes one child of the layout: three lines, and the first one names the
        // origin.
        assertEquals(3, lines.getChildCount());
        assertTrue(((TextView) lines.getChildAt(0)).getText().toString().startsWith("产地"));
    }

    /** CartListActivity: the checked rows leave the list shown once the cart is cleared. */
    @Test
    public void cartListClearsCheckedRows() {
        UserInfo u = buyer();
        ok(u, "/ShoppingCart/addShopCart", "goods_id", "1", "num", "1");
        ok(u, "/ShoppingCart/addShopCart", "goods_id", "2", "num", "1");
        CartListActivity cart = launch(CartListActivity.class);
        RecyclerView rv = cart.findViewById(R.id.rv_content);
        waitUntil("cart rows", () -> rv.getChildCount() == 2);
        // Only the first row is checked, so the clear event must remove just that row and keep the
        // other.
        rv.getChildAt(0).findViewById(R.id.cb_select).performClick();
        // The clear request is a plain string event on the default EventBus, which the started
        // activity has to receive.
        org.greenrobot.eventbus.EventBus.getDefault().post("EB_CLEAR_CART");
        waitUntil("one row shown", () -> rv.getChildCount() == 1);
    }
}
