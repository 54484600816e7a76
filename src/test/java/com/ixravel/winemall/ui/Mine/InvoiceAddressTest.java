/*
 * Tests the VAT-invoice qualification and the delivery addresses as a signed-in user reaches them
 * from the settings screen. Each test registers a new mobile, taps through the real activities and
 * checks both the toasts that local validation shows and what the server has stored, read back
 * with direct form posts. Invoice tests cover the editor's checks, saving, editing from the detail
 * screen and deleting; address tests cover the form's checks, the region picker, editing a row in
 * place and deleting with a confirmation dialog.
 */
package com.ixravel.winemall.ui.Mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.framwork.widget.LoadDataLayout;
import com.google.gson.JsonObject;
import com.ixravel.winemall.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VAT-invoice qualification and the delivery addresses, reached from 安全设置. */
public class InvoiceAddressTest extends MineTestBase {

    /**
     * Returns null when the server's data is JSON null, meaning the user has no qualification
     * saved for type 2.
     */
    private static JsonObject vat(String mobile) {
        JsonObject body = call("/user/getMyInvoice", "token", token(mobile), "type", "2");
        return body.get("data").isJsonNull() ? null : body.getAsJsonObject("data");
    }

    /**
     * Fills the six fields in this order; values missing at the end become empty strings, so a
     * shorter list also clears the later fields.
     */
    private static void fillInvoice(InvoiceEditActivity edit, String... values) {
        int[] ids = {R.id.et_company, R.id.et_number, R.id.et_address, R.id.et_mobile, R.id.et_bank, R.id.et_bank_account};
        for (int i = 0; i < ids.length; i++) type(edit, ids[i], i < values.length ? values[i] : "");
    }

    @Test
    public void setUpAndEditVatInvoice() {
        String mobile = newMobile();
        signedIn(mobile);
        SettingActivity setting = launch(SettingActivity.class);
        tap(setting, R.id.btn_increase_ticket);
        // Only peeks at the started intent, so next can still take it and launch the editor.
        waitUntil("the editor", () -> shadowOf().peekNextStartedActivity() != null);
        InvoiceEditActivity edit = next(InvoiceEditActivity.class);
        fillInvoice(edit, "示例公司", "91110000123456789X", "北京市东城区1号", "010-12345678", "工商银行", "6222000011112222");
        tap(edit, R.id.btn_submit);
        // All six fields are filled, yet submitting is refused until the agreement box is checked.
        assertEquals("请阅读《增票资质确认书》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) edit.findViewById(R.id.cb_agree)).setChecked(true);
        // Each pass blanks just field i and keeps the other five, so the toast must be the one for
        // that field; with i = 0 the company is empty and the first message is expected.
        String[] checks = {"输入单位名称", "输入纳税人识别号", "注入注册地址", "输入注册电话", "输入开户行信息", "输入银行账号"};
        for (int i = 0; i < checks.length; i++) {
            String[] values = {"示例公司", "91110000123456789X", "北京市东城区1号", "010-12345678", "工商银行", "6222000011112222"};
            values[i] = "";
            fillInvoice(edit, values);
            tap(edit, R.id.btn_submit);
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submits reached the server, so nothing is stored yet.
        assertEquals(null, vat(mobile));
        fillInvoice(edit, "示例公司", "91110000123456789X", "北京市东城区1号", "010-12345678", "工商银行", "6222000011112222");
        tap(edit, R.id.btn_submit);
        // A successful save finishes the editor and then opens the detail screen.
        waitUntil("the detail screen", edit::isFinishing);
        assertEquals("91110000123456789X", vat(mobile).get("tax_number").getAsString());
        InvoiceDetailActivity detail = next(InvoiceDetailActivity.class);
        assertEquals("示例公司", ((TextView) detail.findViewById(R.id.et_company)).getText().toString());
        // edit: the editor comes pre-filled, and a saved change opens a new detail screen
        tap(detail, R.id.btn_modify);
        InvoiceEditActivity edit2 = next(InvoiceEditActivity.class);
        assertEquals("工商银行", ((TextView) edit2.findViewById(R.id.et_bank)).getText().toString());
        type(edit2, R.id.et_bank, "建设银行");
        ((CheckBox) edit2.findViewById(R.id.cb_agree)).setChecked(true);
        tap(edit2, R.id.btn_submit);
        waitUntil("the saved change", edit2::isFinishing);
        assertEquals("建设银行", vat(mobile).get("deposit_bank").getAsString());
        // a second visit from the settings opens the detail screen with the saved data
        tap(setting, R.id.btn_increase_ticket);
        // With a qualification now saved, the settings entry must open the detail screen with the
        // saved record as its "info" extra, not the empty editor opened on the first visit.
        waitUntil("the detail screen", () -> shadowOf().peekNextStartedActivity() != null
                && shadowOf().peekNextStartedActivity().hasExtra("info"));
        InvoiceDetailActivity again = next(InvoiceDetailActivity.class);
        assertEquals("建设银行", ((TextView) again.findViewById(R.id.et_bank)).getText().toString());
    }

    @Test
    public void deleteVatInvoice() {
        String mobile = newMobile();
        signedIn(mobile);
        // Saves the qualification straight on the server, so the settings entry leads to the
        // detail screen at once.
        call("/user/editInvoice", "token", token(mobile), "title", "示例公司", "tax_number", "91110000123456789X",
                "register_address", "北京市东城区1号", "register_tel", "010-12345678", "deposit_bank", "工商银行",
                "deposit_account", "6222000011112222");
        SettingActivity setting = launch(SettingActivity.class);
        tap(setting, R.id.btn_increase_ticket);
        waitUntil("the detail screen", () -> shadowOf().peekNextStartedActivity() != null);
        InvoiceDetailActivity detail = next(InvoiceDetailActivity.class);
        tap(detail, R.id.btn_del);
        // button1 is the dialog's positive button, which confirms the deletion.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitUntil("the deletion", detail::isFinishing);
        assertEquals(null, vat(mobile));
    }

    private static RecyclerView list(AddressListActivity a) {
        return a.findViewById(R.id.rv_content);
    }

    /** Picks the first province, city and district in the region picker. */
    private static void pickRegion(AddressDetailActivity form) {
        // The dialog shown before the tap is kept so that a new one can be told apart as the
        // picker.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(form, R.id.tv_pcd);
        waitUntil("the region picker", () -> ShadowDialog.getLatestDialog() != before);
        // Re-reads the latest dialog's content on each pass and taps the first entry of its list,
        // once each for province, city and district.
        for (int level = 0; level < 3; level++) {
            ViewGroup scroll = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            tap(((ViewGroup) scroll.getChildAt(0)).getChildAt(0));
        }
    }

    @Test
    public void addAndEditAddress() {
        String mobile = newMobile();
        signedIn(mobile);
        SettingActivity setting = launch(SettingActivity.class);
        tap(setting, R.id.btn_address);
        AddressListActivity list = next(AddressListActivity.class);
        LoadDataLayout state = list.findViewById(R.id.loaddata_layout);
        // A new user has no addresses, so the list settles in the EMPTY state.
        waitUntil("the empty list", () -> state.getStatus() == LoadDataLayout.EMPTY);
        tap(titleBar(list).getRightTxt());
        AddressDetailActivity form = next(AddressDetailActivity.class);
        // Each row holds name, mobile, detail address and the expected toast: an empty name, a
        // Latin name, a seven-digit mobile, and finally valid fields with no region picked.
        String[][] checks = {{"", "13800001111", "北京市东城区1号", "收货人姓名不能为空！"},
                {"Tom", "13800001111", "北京市东城区1号", "请输入正确中文姓名！"},
                {"李四", "1380000", "北京市东城区1号", "请输入有效手机号"},
                {"李四", "13800001111", "北京市东城区1号", "请选择所在地区"}};
        for (String[] c : checks) {
            type(form, R.id.et_name, c[0]);
            type(form, R.id.et_mobile, c[1]);
            type(form, R.id.et_address, c[2]);
            tap(form, R.id.btn_submit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        pickRegion(form);
        type(form, R.id.et_address, "长街1");
        tap(form, R.id.btn_submit);
        // The short detail address is refused locally, so the server still holds no address.
        assertEquals("请输入有效详细地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.user(mobile).get("address_count"));
        type(form, R.id.et_address, "长安街1号院");
        tap(form, R.id.btn_submit);
        waitUntil("the address to be saved", form::isFinishing);
        // Finishing the form makes the list reload, which then shows the one saved row.
        waitUntil("the list to reload", () -> rows(list) == 1);
        JsonObject saved = call("/user/getMyAddress", "token", token(mobile)).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("李四", saved.get("name").getAsString());
        // The three picked region names are joined with single spaces.
        assertEquals("北京市 北京市 东城区", saved.get("provinces_str").getAsString());
        // edit the row: the form comes pre-filled and keeps the address id
        tap(list(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit));
        AddressDetailActivity edit = next(AddressDetailActivity.class);
        assertEquals("李四", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_name, "王五");
        ((CheckBox) edit.findViewById(R.id.cb_def)).setChecked(true);
        tap(edit, R.id.btn_submit);
        waitUntil("the change to be saved", edit::isFinishing);
        JsonObject changed = call("/user/getMyAddress", "token", token(mobile)).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(1, server.user(mobile).get("address_count"));
        assertEquals("王五", changed.get("name").getAsString());
        // The same address_id and a count still of 1 show the edit updated the row rather than
        // adding one.
        assertEquals(saved.get("address_id"), changed.get("address_id"));
        assertEquals(1, changed.get("is_default").getAsInt());
    }

    @Test
    public void deleteAddress() {
        String mobile = newMobile();
        signedIn(mobile);
        // Two addresses are created straight on the server so the list opens with two rows.
        for (String name : new String[]{"李四", "王五"}) {
            call("/user/editAddress", "token", token(mobile), "name", name, "mobile", "13800001111",
                    "province_id", "11", "city_id", "1101", "district_id", "110101", "address", "长安街1号院");
        }
        AddressListActivity list = launch(AddressListActivity.class, new android.content.Intent(app(), AddressListActivity.class)
                .putExtra("comeWhere", 6));
        waitUntil("the list", () -> rows(list) == 2);
        tap(list(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_del));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button2 dismisses without deleting, so the server still holds both addresses.
        tap(dialog.findViewById(android.R.id.button2));
        assertEquals(2, server.user(mobile).get("address_count"));
        tap(list(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_del));
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitUntil("the row to go", () -> rows(list) == 1);
        assertEquals(1, server.user(mobile).get("address_count"));
        // Deleting one of two rows must leave the list showing its remaining row, not the empty
        // state.
        assertFalse(((LoadDataLayout) list.findViewById(R.id.loaddata_layout)).getStatus() == LoadDataLayout.EMPTY);
        assertTrue(list(list).getAdapter().getItemCount() == 1);
    }

    /**
     * Gives the shadow of the running application, used to peek at and take started activities.
     */
    private static org.robolectric.shadows.ShadowApplication shadowOf() {
        return org.robolectric.Shadows.shadowOf(app());
    }
}
