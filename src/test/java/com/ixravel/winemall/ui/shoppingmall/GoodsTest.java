/*
 * Robolectric tests of the goods screens: search and typed lists, goods detail with reviews,
 * adding to the cart, the share card, the points-goods flow from the web points mall to order
 * payment, and a category page rebuilt by the system. Most tests prepare data through requests and
 * the server object, launch a screen, and poll with waitUntil until lists or texts match. The
 * static helpers here are also used by CartTest. opened drains the queue of started activities, so
 * each start can be found by it only once. review takes an order through address, creation,
 * payment, shipping and receipt before posting a comment on its item.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.account.LoginActivity;
import com.ixravel.winemall.ui.assess.GoodZAssessListActivity;
import com.ixravel.winemall.ui.home.IntegralMallFragment;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.order.OrderPayActivity;
import com.ixravel.winemall.ui.order.OrderPointConfirmActivity;
import com.ixravel.winemall.ui.shoppingmall.model.GoodsCateInfo;
import com.ixravel.winemall.ui.shoppingmall.model.OrderLocInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends AppTestBase {

    public static List<?> rows(Activity activity) {
        // Assumes that rv_content holds a BaseQuickAdapter, and returns that adapter's own data
        // list, so a size read later reflects any changes made since.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter()).getData();
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static GoodsDetailActivity detail(String goodsId) {
        // Only goods_id is filled in; the name, price and other details checked later come from
        // the server.
        GoodsInfo info = new GoodsInfo();
        info.goods_id = goodsId;
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class,
                new Intent(app(), GoodsDetailActivity.class).putExtra("info", info));
        waitUntil("the goods detail", () -> fragment(detail, GoodsDetailFragment.class) != null);
        return detail;
    }

    static MallSearchActivity search(String type) {
        // Type "" gives the search form with every goods item; type "2" gives the hot goods
        // without the form, as the tests below show.
        return launch(MallSearchActivity.class, new Intent(app(), MallSearchActivity.class).putExtra("type", type));
    }

    public static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> cls) {
        // Returns the first fragment of that class in the activity's top-level list, or null, so
        // callers can poll for it. Child fragments are not searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** A paid, delivered order of the goods, then a review of it, as a buyer would leave it. */
    static void review(String mobile, String token, int goodsId, String text) {
        // The order needs a delivery address first; every review uses the same fixed address.
        call("/user/editAddress", "token", token, "name", "张三", "mobile", mobile, "address", "幸福路1号",
                "province_id", "11", "city_id", "1101", "district_id", "110101");
        // goods_str is "id,quantity", here one of the goods.
        JsonObject order = call("/order/createOrder", "token", token, "goods_str", goodsId + ",1");
        int id = order.getAsJsonObject("data").get("order_id").getAsInt();
        // Payment and shipping are set directly on the server object; receipt is then confirmed by
        // request, as the buyer would do it.
        server.markPaid(id);
        server.shipOrder(id);
        call("/order/comfirmReceipt", "token", token, "order_id", String.valueOf(id));
        // Takes the first item of the user's first order, which for a new user is the order just
        // made; its id is the productId the comment refers to.
        Map<?, ?> item = (Map<?, ?>) ((List<?>) server.orders(mobile).get(0).get("orderItemList")).get(0);
        // comments is a JSON array string with a single four-star entry.
        JsonObject done = call("/lnjy/customerAPI/customer/addComment", "token", token,
                "comments", "[{\"productId\":" + item.get("id") + ",\"content\":\"" + text + "\",\"star\":4}]");
        // The whole answer is used as the failure message, so a rejected comment shows why it
        // failed.
        assertEquals(done.toString(), 200, done.get("code").getAsInt());
    }

    @Test
    public void searchGoods() {
        MallSearchActivity search = search("");
        // An empty query lists all four goods.
        waitUntil("the goods list", () -> rows(search).size() == 4);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search).getVisibility());
        ((EditText) search.findViewById(R.id.edt_content)).setText("白酒");
        // With text entered, the button reads as search; with the box empty it reads as cancel,
        // and clicking it finishes the screen.
        assertEquals("搜索", text(search.getWindow().getDecorView(), R.id.tv_search));
        search.findViewById(R.id.tv_search).performClick();
        // The query matches a single row, goods 4.
        waitUntil("the search", () -> rows(search).size() == 1);
        waitUntil("the row shown", () -> shows(search.findViewById(R.id.rv_content), "陈酿浓香型白酒"));

        ((RecyclerView) search.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking that row starts the detail screen with the row's GoodsInfo as the "info" extra.
        assertEquals("4", ((GoodsInfo) opened(GoodsDetailActivity.class).getSerializableExtra("info")).goods_id);

        ((EditText) search.findViewById(R.id.edt_content)).setText("");
        // Once the box is cleared, the same button turns into cancel.
        assertEquals("取消", text(search.getWindow().getDecorView(), R.id.tv_search));
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void listByTypeStopsAtTheLastPage() {
        MallSearchActivity hot = search("2");
        waitUntil("the hot goods", () -> rows(hot).size() == 2);
        assertEquals(View.GONE, hot.findViewById(R.id.ll_search).getVisibility());
        SmartRefreshLayout refresh = hot.findViewById(R.id.refresh_layout);
        // autoLoadMore returns true when it starts loading page 2.
        assertTrue(refresh.autoLoadMore());
        waitUntil("page 2", () -> !refresh.isLoading());
        assertEquals(2, rows(hot).size());
        // Page 2 added no rows, and a further autoLoadMore is now refused, so the list loads no
        // more pages.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void goodsDetail() {
        UserInfo user = signedIn(newMobile());
        // This user's review, so the detail page shows it with the user's nickname as the author.
        review(user.mobile, user.token, 1, "口感很好");
        GoodsDetailActivity detail = detail("1");
        GoodsDetailFragment page = fragment(detail, GoodsDetailFragment.class);
        View root = page.getView();
        assertEquals("赤霞珠干红葡萄酒", text(root, R.id.tv_name));
        assertTrue(text(root, R.id.tv_price).contains("128.00"));
        assertEquals("分享赚￥10.00", text(root, R.id.tv_distribute_price));
        // Three rule lines, the same count BuyRulesFragment shows for goods 1.
        assertEquals(3, ((LinearLayout) root.findViewById(R.id.tv_content_all)).getChildCount());
        waitUntil("the first review", () -> text(root, R.id.content).equals("口感很好"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.assess_all).getVisibility());
        assertEquals(user.nickname, text(root, R.id.user_name));
        // The picture and intro are a child fragment that appears later; its tv_detail holds the
        // goods description.
        waitUntil("the picture and intro", () -> page.getChildFragmentManager().getFragments().size() > 0);
        assertTrue(text(page.getChildFragmentManager().getFragments().get(0).getView(), R.id.tv_detail)
                .contains("橡木桶陈酿12个月"));
        assertTrue(detail.findViewById(R.id.btn_add_cart).isEnabled());

        // The home button only has to close the detail screen.
        detail.findViewById(R.id.btn_home).performClick();
        assertTrue(detail.isFinishing());
    }

    /** Back before the goods detail arrives: the answer is dropped with the closed screen. */
    @Test
    public void answerAfterClosingIsDropped() {
        GoodsInfo info = new GoodsInfo();
        info.goods_id = "1";
        // Runs the screen through its whole lifecycle in one go, so the detail requests are still
        // pending when it is destroyed.
        Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(app(), GoodsDetailActivity.class)
                .putExtra("info", info)).create().start().resume().pause().stop().destroy();
        // Waits 1.5 s of wall-clock time so the late answers arrive after destroy. There is no
        // assertion: the test passes as long as nothing fails while they are handled.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("the late answers", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void allReviews() {
        UserInfo user = signedIn(newMobile());
        review(user.mobile, user.token, 3, "礼盒很精美");
        GoodsDetailActivity detail = detail("3");
        fragment(detail, GoodsDetailFragment.class).getView().findViewById(R.id.btn_more).performClick();
        // Robolectric only records the intent from the btn_more click, so the review list is
        // launched by hand from the intent that opened returns.
        GoodZAssessListActivity list = launch(GoodZAssessListActivity.class, opened(GoodZAssessListActivity.class));
        RecyclerView reviews = list.findViewById(R.id.rv_content);
        waitUntil("the reviews", () -> reviews.findViewHolderForAdapterPosition(0) != null);
        View first = reviews.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("礼盒很精美", text(first, R.id.et_comment));
        assertEquals(user.nickname, text(first, R.id.name));
    }

    @Test
    public void addToCart() {
        GoodsDetailActivity anonymous = detail("2");
        // Without a signed-in user, the add button leads to the login screen instead of the
        // quantity dialog.
        anonymous.findViewById(R.id.btn_add_cart).performClick();
        opened(LoginActivity.class);

        UserInfo user = signedIn(newMobile());
        GoodsDetailActivity detail = detail("2");
        detail.findViewById(R.id.btn_add_cart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("霞多丽干白葡萄酒", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        // One click on plus raises the starting quantity of 1 to 2, which the server cart must
        // then hold for goods 2.
        dialog.findViewById(R.id.iv_add).performClick();
        dialog.findViewById(R.id.btn_apply).performClick();
        assertFalse(dialog.isShowing());
        waitForToast("商品已加入购物车！");
        assertEquals(2, ((Map<?, ?>) server.user(user.mobile).get("cart")).get(2));
    }

    @Test
    public void shareGoodsPoster() {
        UserInfo user = signedIn(newMobile());
        GoodsDetailActivity detail = detail("4");
        detail.findViewById(R.id.btn_shape).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        View card = share.getWindow().getDecorView();
        assertEquals("陈酿浓香型白酒", text(card, R.id.tv_title));
        assertEquals(user.nickname, text(card, R.id.tv_nickname));
        // Clears earlier toasts, so the null check below sees only what the share click produced.
        ShadowToast.reset();
        card.findViewById(R.id.iv_wx).performClick();
        waitUntil("the share", () -> true);
        assertFalse(share.isShowing());
        // the share stand-in fails ("分享失败…") when the poster could not be drawn to an image
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsGoodsDetail() {
        String mobile = newMobile();
        UserInfo u = signedIn(mobile);
        // The third tab (index 2) holds the points mall, which is a web page.
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0)).getChildAt(2).performClick();
        waitUntil("the points mall", () -> fragment(main, IntegralMallFragment.class) != null);
        WebView web = webView(fragment(main, IntegralMallFragment.class).getView());
        assertEquals(server.baseUrl() + "/h5/#/IntegralMall", shadowOf(web).getLastLoadedUrl());
        ((IntegralMallFragment.AndroidInterface) shadowOf(web).getJavascriptInterface("android")).goGoodDetail("5");
        // goGoodDetail was called directly on the object the page registered as "android", just as
        // page script would call it. The started intent is launched by hand.
        IntegralGoodsDetailActivity points = launch(IntegralGoodsDetailActivity.class, opened(IntegralGoodsDetailActivity.class));
        waitUntil("the points goods", () -> fragment(points, GoodsPointDetailFragment.class) != null);
        View root = fragment(points, GoodsPointDetailFragment.class).getView();
        assertEquals("小瓶清香型白酒", text(root, R.id.tv_name));
        assertTrue(text(root, R.id.tv_price), text(root, R.id.tv_price).contains("200"));
        // a rebuilt page shows the same picture and detail
        GoodsPointDetailFragment page = fragment(points, GoodsPointDetailFragment.class);
        // Detaching and attaching recreate the fragment's view. Its arguments must still carry a
        // full picture URL, and the rebuilt detail must not show raw "alt=" text.
        points.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        points.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertTrue(((GoodsInfo) page.getArguments().getSerializable("info")).show_pic.startsWith("http"));
        waitUntil("the detail", () -> page.getChildFragmentManager().getFragments().size() > 0);
        assertFalse(text(page.getChildFragmentManager().getFragments().get(0).getView(), R.id.tv_detail).contains("alt="));

        points.findViewById(R.id.btn_pay).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        // Plus in the buy dialog raises the quantity from 1 to 2.
        buy.findViewById(R.id.iv_add).performClick();
        buy.findViewById(R.id.btn_apply).performClick();
        // Applying opens a second dialog, warning that earlier orders can no longer be returned
        // once points goods are ordered. Its positive button moves on to the confirm screen.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning != buy && warning.isShowing());
        assertTrue(shows(warning.getWindow().getDecorView(), "酒水币商品下单后，您之前购买的所有订单无法退货。"));
        warning.findViewById(android.R.id.button1).performClick();
        Intent opened = opened(OrderPointConfirmActivity.class);
        OrderLocInfo info = (OrderLocInfo) opened.getSerializableExtra("order");
        assertEquals(2, info.productInfos.get(0).num);
        assertEquals("5", info.productInfos.get(0).goods_id);

        // An address is added before the confirm screen is launched, and that screen must then
        // show it.
        call("/user/editAddress", "token", u.token, "name", "张三", "mobile", "13800000000", "address", "长安街1号",
                "province_id", "11", "city_id", "1101", "district_id", "110101", "is_default", "2");
        OrderPointConfirmActivity confirm = launch(OrderPointConfirmActivity.class, opened);
        waitUntil("the address", () -> confirm.findViewById(R.id.tv_address).getVisibility() == View.VISIBLE);
        ((RecyclerView) confirm.findViewById(R.id.rv_product)).getChildAt(0).findViewById(R.id.iv_add).performClick();
        // Plus on the first product row has raised the quantity to 3; submitting then opens
        // payment.
        confirm.findViewById(R.id.btn_submit).performClick();
        opened(OrderPayActivity.class);
        // 3 units at 200 each, times 100, gives a pay_amount of 60000; the server order holds
        // goods_num 3.
        assertEquals(3 * 200 * 100, confirm.getRequest().pay_amount);
        assertEquals("3", ((Map<?, ?>) ((List<?>) server.orders(mobile).get(0).get("orderItemList")).get(0)).get("goods_num").toString());
    }

    /** A category page that the system rebuilds, e.g. after a rotation, loads its category again. */
    @Test
    public void categoryPageRebuilt() {
        // Category 1 is the one whose page lists three goods.
        GoodsCateInfo wine = new GoodsCateInfo();
        wine.cate_id = "1";
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MallOhterCateFragment.getInstance(wine)).commitNow();
        // recreate destroys the host and builds a new one, whose fragment manager restores the
        // page. The rows therefore only appear if the restored fragment still knows its category.
        host.recreate();
        // host.get() returns the new activity after recreate.
        waitUntil("the category's goods", () -> rows(host.get()).size() == 3);
    }

    /** The intent that started the screen, once started (other screens started meanwhile are skipped). */
    public static Intent opened(Class<?> cls) {
        // A one-slot array, because the lambda may change the contents of a captured local but
        // cannot reassign it.
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " to open", () -> {
            // Each poll empties the queue of started intents and keeps the last one for cls. All
            // others are dropped, so a later opened call can no longer find them.
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static WebView webView(View view) {
        // Depth-first: the view itself, then each child in order, returning the first WebView
        // found or null. For a plain view the loop condition fails at once.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static boolean shows(View view, String text) {
        // The text must match exactly, not as a substring; the search recurses through children
        // the same way webView does.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
