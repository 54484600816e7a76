/*
 * Tests the order confirmation screen, which is reached from the cart, from goods detail, or
 * launched directly through `confirm` with id/quantity pairs. Each test waits for the server's
 * quote and checks the product, freight and total fields in yuan. It then submits and checks the
 * order the server stored, in fen. The coupon test passes the picker's result back by hand,
 * because the shadowed activities do not deliver it themselves.
 */
package com.ixravel.winemall.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.Mine.AddressListActivity;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.shoppingmall.GoodsDetailActivity;
import com.ixravel.winemall.ui.shoppingmall.ShoppingCartFragment;
import com.ixravel.winemall.ui.shoppingmall.model.CartListInfo;
import com.ixravel.winemall.ui.shoppingmall.model.OrderLocInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends OrderTestBase {

    /** Cart → 填写订单 with another address and remarks → order on the server, lines out of the cart. */
    @Test
    public void checkOutFromCart() {
        // The cart holds goods 1 ×2 and goods 2 ×1. The second address, 李四, is the one chosen
        // later.
        buyer();
        address("李四");
        call("/ShoppingCart/addShopCart", "token", user.token, "goods_id", "1", "num", "2");
        call("/ShoppingCart/addShopCart", "token", user.token, "goods_id", "2", "num", "1");
        MainActivity main = launch(MainActivity.class);
        shadowOf(app()).clearNextStartedActivities(); // its storage permission request
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0)).getChildAt(3).performClick();
        waitUntil("the cart tab", () -> cartFragment(main) != null);
        View cart = cartFragment(main).getView();
        RecyclerView rv = cart.findViewById(R.id.rv_content);
        waitUntil("the cart lines", () -> rv.getAdapter().getItemCount() == 2);
        // Tapping the first line's checkbox leaves only goods 1 ×2 for checkout: 2 × 128.0 =
        // 256.0, plus 10.0 freight gives 266.0.
        row(rv, 0).findViewById(R.id.cb_select).performClick();
        cart.findViewById(R.id.btn_submit).performClick();

        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        waitUntil("the quote", () -> text(confirm, R.id.fee_product).equals("256.0"));
        assertEquals("10.0", text(confirm, R.id.fee_run));
        assertTrue(confirm.tvPrice.getText().toString().contains("266.0"));
        confirm.findViewById(R.id.tv_receiving_address).performClick();
        AddressListActivity list = next(AddressListActivity.class);
        RecyclerView addresses = list.findViewById(R.id.rv_content);
        waitUntil("the addresses", () -> addresses.getAdapter().getItemCount() == 2);
        // Row 1 of the address list is the added 李四 address, and choosing it returns to the
        // confirmation screen.
        row(addresses, 1).performClick();
        waitUntil("the chosen address", () -> confirm.tvAddressName.getText().toString().contains("李四"));
        ((EditText) ((ViewGroup) confirm.findViewById(R.id.et_remarks)).getChildAt(0)).setText("请尽快发货");
        confirm.findViewById(R.id.btn_submit).performClick();

        // The pay screen starts only after the order call answers, so the test waits until a start
        // is queued.
        waitUntil("the pay screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        OrderPayActivity pay = next(OrderPayActivity.class);
        assertTrue(text(pay, R.id.tv_price).contains("266.00"));
        Map<String, Object> o = server.orders(mobile).get(0);
        assertEquals("李四", o.get("harvest_name"));
        // 266.00 is stored as 26600 fen.
        assertEquals(26600, o.get("pay_amount"));
        assertEquals("请尽快发货", o.get("remarks"));
        // Only the ordered line leaves the cart, so goods 2 ×1 remains on the server and as the
        // single row on screen.
        assertEquals(Collections.singletonMap(2, 1), server.user(mobile).get("cart"));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(((CartListInfo) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(0)).title, text(row(rv, 0), R.id.tv_title));
        assertEquals(1, rv.getChildCount());
    }

    /** Checkout from goods detail: 立即购买 → quantity 2 → 填写订单 with the default address → order. */
    @Test
    public void checkOutFromGoodsDetail() {
        buyer();
        GoodsInfo goods = new GoodsInfo();
        goods.goods_id = "4";
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class,
                new Intent(app(), GoodsDetailActivity.class).putExtra("info", goods));
        waitUntil("the goods", () -> detail.findViewById(R.id.btn_pay).isEnabled());
        click(detail, R.id.btn_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // `iv_add` raises the quantity to 2: 2 × 299.0 = 598.0, plus 15.0 freight gives 613.00,
        // stored as 61300.
        click(dialog.findViewById(R.id.iv_add));
        click(dialog.findViewById(R.id.btn_apply));

        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        waitUntil("the quote and the address", () -> text(confirm, R.id.fee_product).equals("598.0")
                && confirm.tvAddressName.getText().toString().contains("张三"));
        assertEquals("15.0", text(confirm, R.id.fee_run));
        click(confirm, R.id.btn_submit);
        waitUntil("the pay screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        next(OrderPayActivity.class);
        Map<String, Object> o = server.orders(mobile).get(0);
        assertEquals(61300, o.get("pay_amount"));
        // No address was picked, so the order uses the default address that `buyer` saved.
        assertEquals(addressId, o.get("harvest_address_id"));
    }

    /**
     * Builds an order from id/quantity string pairs, leaving the other line fields blank. An odd
     * count of arguments throws on the missing quantity. No arguments gives an empty order, as in
     * `checkoutChecks`.
     */
    private OrderConfirmActivity confirm(String... goodsAndNums) {
        OrderLocInfo order = new OrderLocInfo();
        order.productInfos = new ArrayList<>();
        for (int i = 0; i < goodsAndNums.length; i += 2) {
            order.productInfos.add(new CartListInfo(goodsAndNums[i], Integer.parseInt(goodsAndNums[i + 1]),
                    "", "", "0", "0", "", "", null));
        }
        return launch(OrderConfirmActivity.class, new Intent(app(), OrderConfirmActivity.class).putExtra("order", order));
    }

    /** A new user's coupons are offered; the one picked re-quotes the order and is applied to it. */
    @Test
    public void chooseCoupon() {
        buyer();
        // This call gives the new user their registration coupons. The picker later lists two of
        // them.
        call("/lnjy/customerAPI/customer/getCouponByReg", "token", user.token);
        OrderConfirmActivity confirm = confirm("1", "1");
        // One bottle of goods 1 quotes 128.0 + 10.0 freight = 138.0.
        waitUntil("the quote and the address", () -> confirm.tvPrice.getText().toString().contains("138.0")
                && confirm.tvAddressName.getText().toString().contains("张三"));
        click(confirm, R.id.coupon_right);
        SelectCouponActivity select = next(SelectCouponActivity.class);
        RecyclerView coupons = select.findViewById(R.id.rv_coupon);
        waitUntil("the coupons", () -> coupons.getAdapter().getItemCount() == 2);
        assertEquals("新人无门槛5元券", text(row(coupons, 1), R.id.tv_title));
        click(row(coupons, 1));
        assertTrue(select.isFinishing());
        // The picker's result code and intent are handed to the confirmation screen as its
        // activity result.
        shadowOf(confirm).receiveResult(new Intent(confirm, SelectCouponActivity.class),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The 5元 coupon re-quotes 138.0 to 133.0, stored as 13300 with a 500 discount. It leaves
        // one coupon with the user.
        waitUntil("the new quote", () -> confirm.tvPrice.getText().toString().contains("133.0"));
        assertEquals("-¥5.00", text(confirm, R.id.coupon_right));
        click(confirm, R.id.btn_submit);
        waitUntil("the order", () -> !server.orders(mobile).isEmpty());
        assertEquals(13300, server.orders(mobile).get(0).get("pay_amount"));
        assertEquals(500, server.orders(mobile).get(0).get("coupon_discount"));
        assertEquals(1, server.user(mobile).get("coupons"));
    }

    /** Totals: goods and freight per line, re-quoted on a quantity change; the order's coupon in its detail. */
    @Test
    public void totals() {
        mobile = newMobile();
        user = signedIn(mobile); // no address yet, so no second quote races the re-quote
        OrderConfirmActivity confirm = confirm("1", "1", "2", "1");
        // Goods 1 and goods 2 quote 227.0, so goods 2 costs 99.0. Adding a second goods 2 gives
        // 326.0, while freight stays 20.0, so freight follows the lines and not the bottles.
        waitUntil("the quote", () -> text(confirm, R.id.fee_product).equals("227.0"));
        assertEquals("20.0", text(confirm, R.id.fee_run));
        click(row(confirm.rvProduct, 1).findViewById(R.id.iv_add));
        waitUntil("the new quote", () -> text(confirm, R.id.fee_product).equals("326.0"));
        assertEquals("20.0", text(confirm, R.id.fee_run));
        assertTrue(confirm.tvPrice.getText().toString().contains("346.0"));

        address("张三");
        call("/lnjy/customerAPI/customer/getCouponByReg", "token", user.token);
        // The quote lists the usable coupons, and the first one's id is used to create the order
        // directly.
        JsonObject quote = call("/lnjy/customerAPI/order/buildOrderVO", "token", user.token, "params", "1,1", "isUsePoint", "0");
        String coupon = quote.getAsJsonObject("data").getAsJsonArray("orderCouponList").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject o = call("/lnjy/customerAPI/order/creatOrder", "token", user.token, "params", "1,1", "isUsePoint", "0",
                "couponId", coupon);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class)
                .putExtra("order_id", o.getAsJsonObject("data").get("order_id").getAsString()));
        waitUntil("the order", () -> detail.tvTotal.getText().length() > 0);
        // The detail shows 138.00 before freight and coupon, and 128.00 after the 10.00 discount.
        assertEquals("¥138.00", detail.tvTotal.getText().toString());
        assertEquals("¥10.00", detail.tvFreight.getText().toString());
        assertEquals("-¥10.00", detail.tvDiscount.getText().toString());
        assertEquals("¥128.00", detail.tvPrice.getText().toString());
    }

    /** Checkout checks: no address, no goods. */
    @Test
    public void checkoutChecks() {
        mobile = newMobile();
        user = signedIn(mobile);
        OrderConfirmActivity confirm = confirm("1", "1");
        waitUntil("the quote", () -> text(confirm, R.id.fee_product).equals("128.0"));
        // The user has no address yet, so submitting and opening the coupons each stop with a
        // toast and no order is made.
        assertEquals("请添加收货地址", text(confirm, R.id.tv_receiving_address));
        click(confirm, R.id.btn_submit);
        waitForToast("选择收货地址");
        click(confirm, R.id.coupon_right);
        waitForToast("请先添加收货人信息");
        address("张三");
        // An empty order with a valid address is still refused on submit.
        OrderConfirmActivity empty = confirm();
        waitUntil("the address", () -> empty.tvAddressName.getText().toString().contains("张三"));
        click(empty, R.id.btn_submit);
        waitUntil("未选择商品", () -> ShadowToast.showedToast("未选择商品"));
        assertTrue(server.orders(mobile).isEmpty());
    }

    /**
     * Returns null until the cart fragment has a view, so callers can use it as a wait condition.
     */
    private static ShoppingCartFragment cartFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingCartFragment && f.getView() != null) {
                return (ShoppingCartFragment) f;
            }
        }
        return null;
    }
}
