/*
 * Robolectric tests of the order list tabs and the order detail screen. Orders are placed on the
 * test server and moved through their statuses with the OrderTestBase helpers. OrderActivity is
 * then opened at a tab, and the tests check row texts, the visible action buttons and the server's
 * status after list and detail actions. buttons() turns the visible buttons under a view into one
 * label string, so each status is asserted in one comparison. The list shows newest orders first,
 * so rows are picked by creation order reversed.
 */
package com.ixravel.winemall.ui.order;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.framwork.widget.LoadDataLayout;
import com.ixravel.winemall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends OrderTestBase {
    /**
     * BUTTONS and NAMES are parallel arrays and match by index; adding a button means adding to
     * both at the same position.
     */
    private static final int[] BUTTONS = {R.id.btn_cancel, R.id.btn_pay, R.id.btn_logistics, R.id.btn_take,
            R.id.btn_after_service, R.id.btn_del, R.id.btn_say};
    private static final String[] NAMES = {"cancel", "pay", "logistics", "take", "after-sales", "delete", "review"};

    /**
     * Labels follow array order, not layout order; for example a row showing btn_pay and
     * btn_cancel gives "cancel pay". Every id must exist under the view, since shown calls
     * getVisibility on the result of findViewById.
     */
    private static String buttons(View row) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < BUTTONS.length; i++) {
            if (shown(row, BUTTONS[i])) {
                out.add(NAMES[i]);
            }
        }
        return String.join(" ", out);
    }

    /**
     * Walks up the parent chain; callers pass a view that has an ancestor of the class.
     */
    private static <T> T ancestor(View v, Class<T> cls) {
        while (!cls.isInstance(v)) {
            v = (View) v.getParent();
        }
        return cls.cast(v);
    }

    private static void confirmDialog() {
        // button1 is the positive button of the latest AlertDialog.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** The four tabs hold the orders of their status; a goods row opens the detail with the countdown. */
    @Test
    public void myOrders() {
        // One order in each status; the unpaid one is 2 of goods 1, which totals ¥266.00.
        buyer();
        receivedOrder("4,1");
        shippedOrder("3,1");
        paidOrder("2,1");
        int unpaid = order("1,2");
        OrderActivity a = orders(1);
        // Expected counts: tab 1 holds the unpaid order, tab 2 two of the orders, tab 3 one, and
        // tab 0 all four.
        RecyclerView toPay = tab(a, 1, 1);
        assertEquals("待支付", text(row(toPay, 0), R.id.tv_status));
        assertTrue(text(row(toPay, 0), R.id.tv_statistics).contains("¥266.00"));
        tab(a, 2, 2);
        tab(a, 3, 1);
        tab(a, 0, 4);
        // The goods row is inside the order row's own nested RecyclerView; tapping it opens the
        // detail.
        click(row((RecyclerView) row(toPay, 0).findViewById(R.id.rv_product), 0));

        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitUntil("the order", () -> text(detail, R.id.tv_status).equals("待支付"));
        // The countdown reads as two digits, " : ", then two digits.
        assertTrue(detail.tvStatusTip.getText().toString().matches("请在\\d\\d : \\d\\d完成支付"));
        assertTrue(detail.tvOrderNo.getText().toString().contains(String.valueOf(unpaid)));
        assertTrue(text(detail, R.id.tv_address).contains("长安街1号"));
        assertEquals("¥266.00", detail.tvPrice.getText().toString());
    }

    /** Buttons per status, on the list and on the detail. */
    @Test
    public void buttonsByStatus() {
        buyer();
        // A point-paid order of goods 5, marked paid directly; it ends up as row 5 and shows only
        // logistics.
        call("/lnjy/customerAPI/order/creatOrder", "token", user.token, "params", "5,1", "isUsePoint", "1");
        server.markPaid(((Number) server.orders(mobile).get(0).get("id")).intValue());
        int cancelled = order("1,1");
        call("/lnjy/customerAPI/order/cancelOrder", "token", user.token, "order_id", "" + cancelled);
        receivedOrder("4,1");
        int shipped = shippedOrder("3,1");
        paidOrder("2,1");
        order("1,1");
        // Six orders, newest first: unpaid, paid, shipped, received, cancelled, then the point
        // order, which matches the six button strings below.
        RecyclerView all = tab(orders(0), 0, 6);
        assertEquals("cancel pay", buttons(row(all, 0)));
        assertEquals("logistics after-sales", buttons(row(all, 1)));
        assertEquals("logistics take after-sales", buttons(row(all, 2)));
        assertEquals("delete review", buttons(row(all, 3)));
        assertEquals("delete", buttons(row(all, 4)));
        assertEquals("logistics", buttons(row(all, 5)));

        // Row 2 is the shipped order; the detail must show the same buttons, read from the whole
        // content view.
        click(row((RecyclerView) row(all, 2).findViewById(R.id.rv_product), 0));
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitUntil("the order " + shipped, () -> text(detail, R.id.tv_status).equals("已发货"));
        assertEquals("logistics take after-sales", buttons(detail.findViewById(android.R.id.content)));
    }
    private OrderDetailActivity detail(int id) {
        OrderDetailActivity d = launch(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class)
                .putExtra("order_id", String.valueOf(id)));
        // A non-empty status text means the detail has loaded.
        waitUntil("order " + id, () -> d.tvStatus.getText().length() > 0);
        return d;
    }

    /** Cancel an unpaid order from the list (Java API) and from its detail (PHP API). */
    @Test
    public void cancelUnpaidOrder() {
        buyer();
        // second is created first, so first is newest and sits in row 0.
        int second = order("2,1");
        int first = order("1,1");
        RecyclerView all = tab(orders(0), 0, 2);
        click(row(all, 0).findViewById(R.id.btn_cancel));
        // A cancelled row offers only delete; status 4 on the server is cancelled.
        waitUntil("the list to refresh", () -> buttons(row(all, 0)).equals("delete"));
        assertEquals(4, status(first));
        OrderDetailActivity d = detail(second);
        click(d, R.id.btn_cancel);
        waitUntil("the detail to refresh", () -> d.tvStatus.getText().toString().equals("已取消"));
        // Lets main-looper work posted with up to two seconds of delay run before the status tip
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("订单已取消", d.tvStatusTip.getText().toString());
        assertEquals(4, status(second));
        assertEquals("delete", buttons(d.findViewById(android.R.id.content)));
    }

    /** Delete an order from the list after confirming, and from its detail, which then closes. */
    @Test
    public void deleteOrder() {
        buyer();
        int received = receivedOrder("2,1");
        // The cancelled order is newest, so row 0 is the one deleted after the prompt.
        int cancelled = order("1,1");
        call("/lnjy/customerAPI/order/cancelOrder", "token", user.token, "order_id", "" + cancelled);
        RecyclerView all = tab(orders(0), 0, 2);
        click(row(all, 0).findViewById(R.id.btn_del));
        confirmDialog();
        waitUntil("the list to reload", () -> all.getAdapter().getItemCount() == 1);
        // serverOrder returns null when no order has the id.
        assertNull(serverOrder(cancelled));
        OrderDetailActivity d = detail(received);
        click(d, R.id.btn_del);
        confirmDialog();
        // Deleting from the detail finishes that screen, leaving the buyer with no orders.
        waitUntil("the detail to close", d::isFinishing);
        assertTrue(server.orders(mobile).isEmpty());
    }

    /** A shipped order's tracking; an order not shipped yet has none. */
    @Test
    public void trackShipment() {
        buyer();
        int shipped = shippedOrder("1,1");
        paidOrder("2,1");
        // Tab 2 holds both orders: row 0 is the newer, unshipped one, which only toasts; row 1 is
        // the shipped one and opens the tracking screen.
        RecyclerView toTake = tab(orders(2), 2, 2);
        click(row(toTake, 0).findViewById(R.id.btn_logistics));
        waitForToast("暂无物流信息");
        click(row(toTake, 1).findViewById(R.id.btn_logistics));
        LogisticeActivity track = next(LogisticeActivity.class);
        RecyclerView steps = track.findViewById(R.id.rv_content);
        // Three items, with row 0 as the header carrying the courier name, the express number and
        // the phone.
        waitUntil("the tracking", () -> steps.getAdapter().getItemCount() == 3);
        View header = row(steps, 0);
        assertEquals("运输中", text(header, R.id.tv_order_status));
        assertTrue(text(header, R.id.tv_express_name).contains("顺丰速运"));
        assertTrue(text(header, R.id.tv_express_name).contains((String) serverOrder(shipped).get("express_number")));
        assertTrue(text(header, R.id.tv_express_mobile).contains("95338"));
    }

    /** Confirm receipt from the list (after the prompt) and from the detail. */
    @Test
    public void confirmReceipt() {
        buyer();
        int second = shippedOrder("2,1");
        int first = shippedOrder("1,1");
        RecyclerView all = tab(orders(0), 0, 2);
        // On the list the take button asks for confirmation; after it the row shows "delete
        // review" and the server status becomes 3.
        click(row(all, 0).findViewById(R.id.btn_take));
        confirmDialog();
        waitUntil("the list to refresh", () -> buttons(row(all, 0)).equals("delete review"));
        assertEquals(3, status(first));
        OrderDetailActivity d = detail(second);
        // No confirmDialog here: the test expects the detail's button to confirm receipt directly.
        click(d, R.id.btn_take);
        waitUntil("the detail to refresh", () -> d.tvStatus.getText().toString().equals("已完成"));
        assertEquals(3, status(second));
    }

    /** The list pages by 10 and stops at the last page; no orders shows the empty page. */
    @Test
    public void listPagesAndEmpty() {
        buyer();
        RecyclerView none = tab(orders(0), 0, 0);
        LoadDataLayout empty = ancestor(none, LoadDataLayout.class);
        // With zero orders the list's LoadDataLayout ends in the EMPTY state.
        waitUntil("the empty page", () -> empty.getStatus() == LoadDataLayout.EMPTY);
        // Eleven orders give a full first page of 10 and one more on page 2.
        for (int i = 0; i < 11; i++) {
            order("1,1");
        }
        RecyclerView all = tab(orders(0), 0, 10);
        SmartRefreshLayout refresh = ancestor(all, SmartRefreshLayout.class);
        refresh.autoLoadMore();
        waitUntil("page 2", () -> all.getAdapter().getItemCount() == 11);
        // Waits for the load to finish so the next autoLoadMore is not ignored while one is
        // running.
        waitUntil("the load to finish", () -> !refresh.isLoading());
        refresh.autoLoadMore();
        waitUntil("page 3", () -> !refresh.isLoading());
        // The load past the last page adds nothing, so the count stays at 11.
        assertEquals(11, all.getAdapter().getItemCount());
    }
}
