/*
 * Robolectric tests drive the invoice flow of the order screens against the test server, and then
 * check the server through direct API calls made with ok. The flow opens OrderInvoiceActivity,
 * ticks orders on the 未申请 tab, commits them to InvoiceOrderDetailActivity, picks an invoice header
 * in a dialog and submits. The helpers unInvoiced, commit and chooseInvoice are meant to be called
 * in that order. Each one waits on the UI until the asynchronous server answers have landed before
 * it hands the next screen on.
 */
package com.ixravel.winemall.ui.order;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.framwork.CustomSelectTextView;
import com.example.framwork.widget.LoadDataLayout;
import com.google.gson.JsonObject;
import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.Mine.AddressListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.ixravel.winemall.ui.order.AfterSaleTest.buyer;
import static com.ixravel.winemall.ui.order.AfterSaleTest.fragment;
import static com.ixravel.winemall.ui.order.AfterSaleTest.ok;
import static com.ixravel.winemall.ui.order.AfterSaleTest.paidOrder;
import static com.ixravel.winemall.ui.order.AfterSaleTest.row;
import static com.ixravel.winemall.ui.order.AfterSaleTest.rows;
import static com.ixravel.winemall.ui.order.AfterSaleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launching, next, waitUntil, waitForToast and server come from AppTestBase. The static helpers
 * buyer, paidOrder, ok, row, rows, text and fragment come from AfterSaleTest, so a buyer and a
 * paid order mean the same thing here as there.
 */
public class InvoiceTest extends AppTestBase {

    /** 开具发票, tab 未申请, once its n orders have arrived. */
    private static UnInvoiceOrderListFragment unInvoiced(int n) {
        OrderInvoiceActivity a = launch(OrderInvoiceActivity.class);
        UnInvoiceOrderListFragment list = fragment(a, UnInvoiceOrderListFragment.class);
        // The wait needs exactly n rows, so any order still uninvoiced from earlier setup keeps it
        // from being met.
        waitUntil(n + " orders to invoice", () -> rows(list).getData().size() == n);
        return list;
    }

    /** 申请开票 with the ticked orders; with an address, waits until the default one is shown. */
    private static InvoiceOrderDetailActivity commit(UnInvoiceOrderListFragment list, boolean address) {
        // Clicking commit starts the detail activity, and next hands it back.
        list.getView().findViewById(R.id.btn_commit).performClick();
        InvoiceOrderDetailActivity d = next(InvoiceOrderDetailActivity.class);
        // Without a default address tv_name is never shown, so callers that removed the address
        // pass false to skip this wait.
        if (address) waitUntil("default address", () -> d.findViewById(R.id.tv_name).getVisibility() == View.VISIBLE);
        return d;
    }

    /** In the invoice dialog: general, company, with this name and tax number; returns the type the screen shows. */
    private static String chooseInvoice(InvoiceOrderDetailActivity d, String company, String number) {
        d.findViewById(R.id.btn_invoice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Switches the dialog to a company header before the two fields are filled; empty strings
        // are allowed so the caller can provoke the validation toasts.
        dialog.findViewById(R.id.btn_company).performClick();
        ((EditText) dialog.findViewById(R.id.et_p_company)).setText(company);
        ((EditText) dialog.findViewById(R.id.et_p_number)).setText(number);
        dialog.findViewById(R.id.btn_join).performClick();
        // Runs queued main-looper work so the dialog is dismissed and the screen's label is
        // updated before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return ((CustomSelectTextView) d.findViewById(R.id.btn_invoice)).getRightContent();
    }

    private static String orderNum(UserInfo u, String orderId) {
        // Tests compare the displayed order number, not the order id, so it is fetched from the
        // order detail API.
        return ok(u, "/order/orderDetail", "order_id", orderId).getAsJsonObject().get("order_num").getAsString();
    }

    private static JsonObject lastRequest(UserInfo u) {
        // Element 0 is taken as the most recent request; in requestInvoiceForOrders the asserted
        // order_str is what separates it from the earlier request.
        return ok(u, "/order/getInvoiceOrderList", "type", "1").getAsJsonObject()
                .getAsJsonArray("invoice_order_list").get(0).getAsJsonObject();
    }

    @Test
    public void requestInvoiceForOrders() {
        UserInfo u = buyer();
        // Issuing an invoice for a first paid order saves its company header for the dialog to
        // offer later, and takes that order off the 未申请 tab, so only other and newest remain
        // there.
        ok(u, "/order/issueInvoice", "order_ids", paidOrder(u), "invoice_type", "1", "type", "4",
                "invoice_head", "示例科技有限公司", "taxpayer_number", "91110000123456789X"); // saves the header
        String other = paidOrder(u);
        String newest = paidOrder(u);
        UnInvoiceOrderListFragment list = unInvoiced(2);
        // Ticks the first row's checkbox; the later asserts show this is the newest order, with
        // other left behind.
        row(list.getView()).findViewById(R.id.cb_order_no).performClick();
        InvoiceOrderDetailActivity d = commit(list, true);
        d.findViewById(R.id.btn_invoice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_company).performClick();
        // btn_more appears only once the saved headers have loaded, and only in company mode.
        waitUntil("saved headers", () -> dialog.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);
        // The saved headers open in a popup whose content is a ListView; clicking position 0 picks
        // the header saved above.
        ListView headers = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        headers.performItemClick(null, 0, 0);
        assertEquals("示例科技有限公司", text(dialog.getWindow().getDecorView(), R.id.et_p_company));
        ((EditText) dialog.findViewById(R.id.et_p_number)).setText("91110000123456789X");
        // Only the company name is asserted to come from the saved header, so the tax number is
        // typed before confirming.
        dialog.findViewById(R.id.btn_join).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("普通发票", ((CustomSelectTextView) d.findViewById(R.id.btn_invoice)).getRightContent());
        d.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the detail screen.
        waitUntil("screen closed", d::isFinishing);
        // The list reloads after submitting and drops the invoiced order, leaving one row.
        waitUntil("order left 未申请", () -> rows(list).getData().size() == 1);
        assertTrue(text(row(list.getView()), R.id.cb_order_no).contains(orderNum(u, other)));
        // After the reload the list must hold a single child view, and that row's product list a
        // single item decoration, not a second one stacked by the refresh.
        assertEquals(1, ((ViewGroup) list.getView().findViewById(R.id.rv_content)).getChildCount());
        assertEquals(1, ((RecyclerView) row(list.getView()).findViewById(R.id.rv_product)).getItemDecorationCount());
        JsonObject req = lastRequest(u);
        // A general invoice with a company header is stored on the server under this name.
        assertEquals("普通发票（单位）", req.get("invoice_name").getAsString());
        assertEquals(orderNum(u, newest), req.get("order_str").getAsString());
    }

    @Test
    public void invoiceRequestChecks() {
        UserInfo u = buyer();
        paidOrder(u);
        // Deletes the buyer's default address, so the detail screen opens with none and commit is
        // called with false.
        ok(u, "/user/delAddress", "address_id",
                ok(u, "/user/getMyDefaultAddress").getAsJsonObject().get("address_id").getAsString());
        UnInvoiceOrderListFragment list = unInvoiced(1);
        // With nothing ticked, commit only shows a toast.
        list.getView().findViewById(R.id.btn_commit).performClick();
        waitForToast("请选择订单");
        list.getView().findViewById(R.id.cb_all).performClick();
        InvoiceOrderDetailActivity d = commit(list, false);
        d.findViewById(R.id.btn_submit).performClick();
        waitForToast("选择收货地址");

        // The new address is added through the API while the detail screen is open, then picked
        // through the address list screen.
        ok(u, "/user/editAddress", "name", "李四", "mobile", u.mobile, "address", "人民路1号",
                "province_id", "11", "city_id", "1101", "district_id", "110101");
        d.findViewById(R.id.tv_receiving_address).performClick();
        AddressListActivity pick = next(AddressListActivity.class);
        waitUntil("addresses", () -> ((android.support.v7.widget.RecyclerView) pick.findViewById(R.id.rv_content))
                .getAdapter().getItemCount() > 0);
        // Tapping the first address returns it to the detail screen; the looper idle delivers that
        // result before tv_name is read.
        row(pick.getWindow().getDecorView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(d.getWindow().getDecorView(), R.id.tv_name).contains("李四"));
        // Validation runs in this order: invoice type, then company name, then tax number; each
        // submit below clears one step.
        d.findViewById(R.id.btn_submit).performClick();
        waitForToast("未选择发票类型");
        chooseInvoice(d, "", "");
        d.findViewById(R.id.btn_submit).performClick();
        waitForToast("单位名称不能为空");
        chooseInvoice(d, "示例科技有限公司", "");
        d.findViewById(R.id.btn_submit).performClick();
        waitForToast("纳税人识别号不能为空");
        // The rejected submits must leave the order's is_invoice field at 2 on the server.
        assertEquals(2, server.orders(u.mobile).get(0).get("is_invoice"));
    }

    @Test
    public void vatInvoiceNeedsQualification() {
        UserInfo u = buyer();
        paidOrder(u);
        UnInvoiceOrderListFragment list = unInvoiced(1);
        list.getView().findViewById(R.id.cb_all).performClick();
        InvoiceOrderDetailActivity d = commit(list, true);
        d.findViewById(R.id.btn_invoice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without VAT invoice details on the account, the special button shows a toast and the
        // dialog stays on general.
        dialog.findViewById(R.id.btn_special).performClick();
        waitForToast("请您至\"个人中心-设置-增票资质\"中开通与维护增票信息");
        assertTrue(dialog.findViewById(R.id.btn_general).isSelected());

        // Saves VAT details through the API; the next tap on btn_special is accepted and shows
        // their title in tv_company.
        ok(u, "/user/editInvoice", "title", "示例贸易有限公司", "tax_number", "91310000987654321A",
                "register_address", "上海市1号", "register_tel", "02112345678", "deposit_bank", "示例银行",
                "deposit_account", "6222000011112222");
        dialog.findViewById(R.id.btn_special).performClick();
        waitUntil("VAT header", () -> "示例贸易有限公司".equals(text(dialog.getWindow().getDecorView(), R.id.tv_company)));
        dialog.findViewById(R.id.btn_join).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen label and the server's stored name differ: 增值税发票 here, 增值税专用发票 in the
        // request.
        assertEquals("增值税发票", ((CustomSelectTextView) d.findViewById(R.id.btn_invoice)).getRightContent());
        d.findViewById(R.id.btn_submit).performClick();
        waitUntil("screen closed", d::isFinishing);
        assertEquals("增值税专用发票", lastRequest(u).get("invoice_name").getAsString());
        // Invoicing the only order empties the 未申请 list, whose reload ends in the EMPTY state.
        LoadDataLayout page = list.getView().findViewById(R.id.loaddata_layout);
        waitUntil("the emptied list to reload", () -> page.getStatus() == LoadDataLayout.EMPTY);
    }

    @Test
    public void viewRequestedInvoices() {
        UserInfo u = buyer();
        String order = paidOrder(u);
        // An invoice requested through the API with type 3 is shown below as a personal general
        // invoice.
        ok(u, "/order/issueInvoice", "order_ids", order, "invoice_type", "1", "type", "3");
        JsonObject req = lastRequest(u);
        OrderInvoiceActivity a = launch(OrderInvoiceActivity.class);
        // The requested invoices live on a second fragment of the same activity.
        InvoiceOrderListFragment done = fragment(a, InvoiceOrderListFragment.class);
        waitUntil("requested invoice", () -> rows(done).getData().size() == 1);
        View row = row(done.getView());
        assertEquals("开票中", text(row, R.id.tv_status));
        // The price is "¥" followed by the server's format_amount, unchanged.
        assertEquals("¥" + req.get("format_amount").getAsString(), text(row, R.id.tv_price));
        assertEquals("普通发票（个人）", text(row, R.id.tv_type));
        assertEquals(orderNum(u, order), text(row, R.id.tv_order_no));
        // Only checked as non-empty, since the value depends on when the request was made.
        assertFalse(text(row, R.id.tv_date).isEmpty());
    }
}
