/*
 * Exercises the after-sales screens against the test server. Orders, payments and return requests
 * are made over HTTP by `ok`, `buyer`, `paidOrder` and `applyReturn`, so each test starts with
 * server state already in place. The test then launches `AfterSaleServiceActivity` and reads its
 * fragments through `fragment`, `rows`, `status`, `row` and `text`. Each request's progress, and
 * the server's record of it, is asserted as it is approved, sent back with a tracking number,
 * refused and deleted, or paged through.
 */
package com.ixravel.winemall.ui.order;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.widget.LoadDataLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AfterSaleTest extends AppTestBase {

    // ------------------------------------------------------------ orders made over HTTP

    /** A successful call with the user's token; returns data. */
    static JsonElement ok(UserInfo u, String path, String... kv) {
        // The token pair is put first, followed by the caller's key/value pairs in order.
        String[] all = new String[kv.length + 2];
        all[0] = "token";
        all[1] = u.token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        JsonObject body = call(path, all);
        // The whole response body is the failure message, so a non-200 code shows what the server
        // said.
        assertEquals(body.toString(), 200, body.get("code").getAsInt());
        return body.get("data");
    }

    /** A signed-in user with a default address and money in the wallet. */
    static UserInfo buyer() {
        String mobile = newMobile();
        UserInfo u = signedIn(mobile);
        // The address is saved as the user's default, which later orders and checkouts use.
        ok(u, "/user/editAddress", "name", "张三", "mobile", mobile, "address", "朝阳路88号",
                "province_id", "11", "city_id", "1101", "district_id", "110101");
        // 10,000,000 fen leaves room for many paid orders, such as the eleven of the paging test.
        server.creditBalance(mobile, 10_000_000);
        return u;
    }

    /** A paid order of two bottles of goods 1, paid from the wallet; returns its id. */
    static String paidOrder(UserInfo u) {
        // `params` "1,2" orders two bottles of goods 1.
        String id = ok(u, "/lnjy/customerAPI/order/creatOrder", "params", "1,2")
                .getAsJsonObject().get("order_id").getAsString();
        // `pay_type` "3" pays the order from the wallet that `buyer` funded.
        ok(u, "/order/doPay", "order_id", id, "pay_type", "3");
        return id;
    }

    /** Applies for a return of one bottle of the order (multipart, with one voucher image); returns its id. */
    static int applyReturn(UserInfo u, String orderId) throws Exception {
        // Reads the order back to get the `order_goods_id` of its first line, which the return
        // request must name.
        String item = ok(u, "/order/orderDetail", "order_id", orderId).getAsJsonObject()
                .getAsJsonArray("goods_list").get(0).getAsJsonObject().get("order_goods_id").getAsString();
        // The boundary separates the parts of the multipart body and must not occur inside any
        // value.
        String b = "xxBOUNDARYxx";
        StringBuilder s = new StringBuilder();
        String[] kv = {"token", u.token, "order_id", orderId, "refund_reason", "不想要了", "order_goods_str", item + ",1"};
        // Each key/value pair becomes one form-data part of the form `--boundary`, a disposition
        // header, a blank line, then the value.
        for (int i = 0; i < kv.length; i += 2) {
            s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(kv[i])
                    .append("\"\r\n\r\n").append(kv[i + 1]).append("\r\n");
        }
        // Adds one file part named `file[0]` whose content is the four bytes "JPEG", then closes
        // the body with `--boundary--`.
        s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"file[0]\"; filename=\"a.jpg\"\r\n")
                .append("Content-Type: image/jpeg\r\n\r\nJPEG\r\n--").append(b).append("--\r\n");
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/order/applyReturn").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        // Closing the output stream finishes the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(s.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject body = new Gson().fromJson(sc.next(), JsonObject.class);
            assertEquals(body.toString(), 200, body.get("code").getAsInt());
        }
        // The new request's id is read from the server's store, where it is held as a string.
        return Integer.parseInt((String) server.returnOrders(u.mobile).get(0).get("return_order_id"));
    }

    // ------------------------------------------------------------ screen helpers

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Waits until an instance of the class exists with its view created. The loop below then
        // returns the first instance found.
        waitUntil(cls.getSimpleName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) return true;
            }
            return false;
        });
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        // This is reached only if the fragment disappears between the wait and the lookup.
        throw new AssertionError();
    }

    static CommonQuickAdapter<?> rows(Fragment f) {
        return (CommonQuickAdapter<?>) ((RecyclerView) f.getView().findViewById(R.id.rv_content)).getAdapter();
    }

    static int status(Fragment f) {
        // `LoadDataLayout` reports its state as a number, which tests compare with constants such
        // as `EMPTY`.
        return ((LoadDataLayout) f.getView().findViewById(R.id.loaddata_layout)).getStatus();
    }

    /** Row 0 of the list in this fragment or activity view, laid out so that its buttons can be clicked. */
    static View row(View root) {
        RecyclerView rv = root.findViewById(R.id.rv_content);
        // Without an explicit measure and layout at 1080×1920 the RecyclerView has no bound view
        // holders, and `findViewHolderForAdapterPosition(0)` would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void followAfterSales() throws Exception {
        UserInfo u = buyer();
        applyReturn(u, paidOrder(u));
        AfterSaleServiceActivity a = launch(AfterSaleServiceActivity.class);
        ServiceProcessingFragment processing = fragment(a, ServiceProcessingFragment.class);
        waitUntil("after-sales row", () -> rows(processing).getData().size() == 1);
        View row = row(processing.getView());
        assertEquals("待审核", text(row, R.id.tv_status));
        // One bottle of goods 1 is returned, so the row shows 128.00.
        assertTrue(text(row, R.id.tv_statistics).contains("128.00"));
        ServiceHistoryListFragment history = fragment(a, ServiceHistoryListFragment.class);
        // The history tab loads separately and has nothing, because the only request is still in
        // progress.
        waitUntil("empty history", () -> status(history) == LoadDataLayout.EMPTY);

        row.findViewById(R.id.btn_detail).performClick();
        ServiceOrderDetailActivity d = next(ServiceOrderDetailActivity.class);
        // the detail's second read of the request finds it approved
        waitUntil("detail", () -> "待寄回".equals(text(d.getWindow().getDecorView(), R.id.tv_status)));
        assertEquals("退款原因:不想要了", text(d.getWindow().getDecorView(), R.id.tv_reason));
        assertEquals("退款编号:" + server.returnOrders(u.mobile).get(0).get("return_order_num"),
                text(d.getWindow().getDecorView(), R.id.tv_order_num));
    }

    @Test
    public void enterReturnTrackingNumber() throws Exception {
        UserInfo u = buyer();
        applyReturn(u, paidOrder(u));
        ok(u, "/order/getReturnOrderList", "type", "1"); // seen once: approved on the next read
        AfterSaleServiceActivity a = launch(AfterSaleServiceActivity.class);
        ServiceProcessingFragment processing = fragment(a, ServiceProcessingFragment.class);
        waitUntil("approved row", () -> rows(processing).getData().size() == 1);
        View row = row(processing.getView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_logistics).getVisibility());
        row.findViewById(R.id.tv_logistics).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting without a number only shows the toast, and the request stays at status 3 on
        // the server.
        dialog.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入物流单号");
        assertEquals(3, server.returnOrders(u.mobile).get(0).get("status"));

        ((EditText) dialog.findViewById(R.id.et_number)).setText("SF1234567890");
        dialog.findViewById(R.id.btn_submit).performClick();
        // After a valid number the request moves to status 4, leaves the processing list, and
        // appears in history.
        waitUntil("list refreshed", () -> status(processing) == LoadDataLayout.EMPTY);
        assertFalse(dialog.isShowing());
        Map<String, Object> r = server.returnOrders(u.mobile).get(0);
        assertEquals(4, r.get("status"));
        assertEquals("SF1234567890", r.get("express_number"));
        ServiceHistoryListFragment history = fragment(a, ServiceHistoryListFragment.class);
        waitUntil("history row", () -> rows(history).getData().size() == 1);
    }

    @Test
    public void deleteAfterSalesRequest() throws Exception {
        UserInfo u = buyer();
        // The id returned by `applyReturn` lets the server refuse exactly this request.
        server.refuseReturn(applyReturn(u, paidOrder(u)));
        AfterSaleServiceActivity a = launch(AfterSaleServiceActivity.class);
        ServiceProcessingFragment processing = fragment(a, ServiceProcessingFragment.class);
        waitUntil("refused row", () -> rows(processing).getData().size() == 1);
        View row = row(processing.getView());
        assertEquals("已拒绝", text(row, R.id.tv_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_del).getVisibility());
        row.findViewById(R.id.btn_del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // `android.R.id.button1` is the positive button of the confirmation dialog.
        dialog.findViewById(android.R.id.button1).performClick();
        waitUntil("row gone", () -> rows(processing).getData().isEmpty());
        assertTrue(server.returnOrders(u.mobile).isEmpty());
    }

    @Test
    public void afterSalesListPagesToTheLast() throws Exception {
        UserInfo u = buyer();
        // Eleven requests fill a first page of 10 and a second page of 1.
        for (int i = 0; i < 11; i++) applyReturn(u, paidOrder(u));
        AfterSaleServiceActivity a = launch(AfterSaleServiceActivity.class);
        ServiceProcessingFragment processing = fragment(a, ServiceProcessingFragment.class);
        waitUntil("page 1", () -> rows(processing).getData().size() == 10);
        SmartRefreshLayout refresh = processing.getView().findViewById(R.id.refresh_layout);
        // `autoLoadMore` returns true when it starts a load. The third load finds nothing more,
        // after which it refuses to start.
        assertTrue(refresh.autoLoadMore());
        waitUntil("page 2", () -> rows(processing).getData().size() == 11);
        waitUntil("page 2 done", () -> !refresh.isLoading());
        assertTrue(refresh.autoLoadMore());
        waitUntil("page 3 done", () -> !refresh.isLoading());
        assertEquals(11, rows(processing).getData().size());
        assertFalse("stops at the last page", refresh.autoLoadMore());
    }
}
