/*
 * Walks the return-application flow for a paid order with two lines. It lowers the quantities in
 * the after-sales dialog and opens the application screen. It checks the missing-reason and
 * missing-photo toasts, picks a reason from the dialog by its text, attaches a photo and submits.
 * It then checks the request stored on the server and that the order row no longer offers
 * after-sales.
 */
package com.ixravel.winemall.ui.order;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixravel.winemall.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApplyReturnTest extends OrderTestBase {

    /**
     * A depth-first search that returns the first `TextView` whose text equals `text`, or null.
     * `contentEquals` compares against any `CharSequence`, including styled text.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** After-sales dialog (a line down to 0) → 申请售后; checks: no reason, no photo; then the return. */
    @Test
    public void applyForReturn() throws Exception {
        buyer();
        // The order has two lines. Lowering the first once and the second once leaves one bottle
        // to return, which is why the price is 128.00 and `return_goods_num` is "1".
        paidOrder("1,2|2,1");
        RecyclerView toTake = tab(orders(2), 2, 1);
        click(row(toTake, 0).findViewById(R.id.btn_after_service));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView goods = dialog.findViewById(R.id.rv_goods);
        click(row(goods, 0).findViewById(R.id.iv_sub));
        click(row(goods, 1).findViewById(R.id.iv_sub));
        click(dialog.findViewById(R.id.btn_ok));
        assertFalse(dialog.isShowing());

        AfterSaleApplicationActivity apply = next(AfterSaleApplicationActivity.class);
        assertTrue(apply.tvPrice.getRightContent().contains("128.00"));
        click(apply, R.id.btn_submit);
        waitForToast("请选择退款原因");
        click(apply, R.id.list_reason);
        // The reason picker is a new dialog, so the wait checks that the latest dialog is no
        // longer the after-sales one.
        waitUntil("the reasons", () -> ShadowDialog.getLatestDialog() != dialog);
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发错货"));
        assertEquals("发错货", apply.listReason.getRightContent());
        click(apply, R.id.btn_submit);
        waitForToast("请上传凭证");
        pickPhoto(apply, apply.ivReason);
        click(apply, R.id.btn_submit);
        waitUntil("the application to be sent", apply::isFinishing);

        Map<String, Object> ret = server.returnOrders(mobile).get(0);
        assertEquals("发错货", ret.get("refund_reason"));
        assertEquals("1", ret.get("return_goods_num"));
        assertEquals(1, ((List<?>) ret.get("imgs")).size());
        // Once the return is applied, the refreshed row hides its after-sales button.
        waitUntil("the list to refresh", () -> !shown(row(toTake, 0), R.id.btn_after_service));
    }
}
