package com.ixravel.winemall.ui.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.Mine.AddressListActivity;
import com.ixravel.winemall.ui.shoppingmall.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends OrderTestBase {

    /** J35: cart → 填写订单 with another address and remarks → order on the server, lines out of the cart. */
    @Test
    public void checkOutFromCart() {
        buyer();
        address("李四");
        call("/ShoppingCart/addShopCart", "token", user.token, "goods_id", "1", "num", "2");
        call("/ShoppingCart/addShopCart", "token", user.token, "goods_id", "2", "num", "1");
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0)).getChildAt(3).performClick();
        waitUntil("the cart tab", () -> cartFragment(main) != null);
        View cart = cartFragment(main).getView();
        RecyclerView rv = cart.findViewById(R.id.rv_content);
        waitUntil("the cart lines", () -> rv.getAdapter().getItemCount() == 2);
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
        row(addresses, 1).performClick();
        waitUntil("the chosen address", () -> confirm.tvAddressName.getText().toString().contains("李四"));
        ((EditText) ((ViewGroup) confirm.findViewById(R.id.et_remarks)).getChildAt(0)).setText("请尽快发货");
        confirm.findViewById(R.id.btn_submit).performClick();

        waitUntil("the pay screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        OrderPayActivity pay = next(OrderPayActivity.class);
        assertTrue(text(pay, R.id.tv_price).contains("266.00"));
        Map<String, Object> o = server.orders(mobile).get(0);
        assertEquals("李四", o.get("harvest_name"));
        assertEquals(26600, o.get("pay_amount"));
        assertEquals("请尽快发货", o.get("remarks"));
        assertEquals(Collections.singletonMap(2, 1), server.user(mobile).get("cart"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    private static ShoppingCartFragment cartFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingCartFragment && f.getView() != null) {
                return (ShoppingCartFragment) f;
            }
        }
        return null;
    }
}
