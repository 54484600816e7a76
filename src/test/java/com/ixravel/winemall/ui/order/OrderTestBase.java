package com.ixravel.winemall.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the order tests: a signed-in buyer with a default address, orders placed and
 * moved along on the server, and rows of a RecyclerView.
 */
public abstract class OrderTestBase extends AppTestBase {
    protected String mobile;
    protected UserInfo user;
    protected int addressId;

    /** Signs a new user in and gives them a default delivery address. */
    protected void buyer() {
        mobile = newMobile();
        user = signedIn(mobile);
        addressId = address("张三");
    }

    protected int address(String name) {
        JsonObject a = call("/user/editAddress", "token", user.token, "name", name, "mobile", "13800000000",
                "address", "长安街1号", "province_id", "11", "city_id", "1101", "district_id", "110101", "is_default", "2");
        assertEquals(a.toString(), 200, a.get("code").getAsInt());
        return a.getAsJsonObject("data").get("address_id").getAsInt();
    }

    /** An unpaid order of "goodsId,num|..." placed on the server; returns its id. */
    protected int order(String params) {
        JsonObject o = call("/lnjy/customerAPI/order/creatOrder", "token", user.token, "params", params, "isUsePoint", "0");
        assertEquals(o.toString(), 200, o.get("code").getAsInt());
        return o.getAsJsonObject("data").get("order_id").getAsInt();
    }

    protected int paidOrder(String params) {
        int id = order(params);
        server.markPaid(id);
        return id;
    }

    protected int shippedOrder(String params) {
        int id = paidOrder(params);
        server.shipOrder(id);
        return id;
    }

    protected int receivedOrder(String params) {
        int id = shippedOrder(params);
        call("/order/comfirmReceipt", "token", user.token, "order_id", String.valueOf(id));
        return id;
    }

    /** The server's view of one of the buyer's orders (Java list shape). */
    protected Map<String, Object> serverOrder(int id) {
        for (Map<String, Object> o : server.orders(mobile)) {
            if (((Number) o.get("id")).intValue() == id) {
                return o;
            }
        }
        return null;
    }

    protected Object status(int id) {
        return serverOrder(id).get("status");
    }

    protected OrderActivity orders(int tab) {
        return launch(OrderActivity.class, new Intent(app(), OrderActivity.class).putExtra("pos", tab));
    }

    /** The list of one tab, once it holds n rows. */
    protected RecyclerView tab(OrderActivity a, int tab, int n) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        View page = ((OrderListFragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        RecyclerView rv = page.findViewById(R.id.rv_content);
        waitUntil(n + " orders on tab " + tab, () -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    /** Picks a photo into an image picker of the activity, as the system picker would answer. */
    protected static void pickPhoto(Activity a, ViewGroup picker) throws IOException {
        File photo = File.createTempFile("proof", ".png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        click(picker.getChildAt(picker.getChildCount() - 1));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Lays the list out and returns the row at the adapter position. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, then the main looper runs (ButterKnife takes one click per frame). */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
