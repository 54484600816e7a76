/*
 * Tests of OrderPayActivity, which is reached from order detail or handed an order's pay info
 * directly, paying by balance, Alipay or WeChat Pay. Each payment ends on PayResultActivity,
 * picked up by result(). The tests check the amounts shown and sent, the screens that finish, and
 * the order status and balance on the server. Amounts are in hundredths: 26600 is shown as 266.00.
 */
package com.ixravel.winemall.ui.order;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.OrderPayInfo;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends OrderTestBase {

    /** The pay screen as order creation opens it, for a new unpaid order of "goodsId,num|...". */
    private OrderPayActivity payScreen(String params) {
        // Builds the OrderPayInfo from the creatOrder answer and passes it as the "info" extra, as
        // order creation does.
        JsonObject o = call("/lnjy/customerAPI/order/creatOrder", "token", user.token, "params", params, "isUsePoint", "0");
        OrderPayInfo info = new Gson().fromJson(o.get("data"), OrderPayInfo.class);
        return launch(OrderPayActivity.class, new Intent(app(), OrderPayActivity.class).putExtra("info", info));
    }

    private PayResultActivity result() {
        // Waits until some activity has been started, then takes it as the result screen.
        waitUntil("the pay result", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(PayResultActivity.class);
    }

    /** Pay from order detail: the real amount shows and goes out; balance pays it; 查看订单 opens the order. */
    @Test
    public void payWithBalanceFromOrderDetail() {
        buyer();
        // A balance of 50000 hundredths, shown as 500.00, which covers the 26600 order.
        server.creditBalance(mobile, 50000);
        int id = order("1,2");
        OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class)
                .putExtra("order_id", String.valueOf(id)).putExtra("canReturn", 1).putExtra("points", 0));
        // getVisibility() == 0 means View.VISIBLE.
        waitUntil("the order", () -> detail.btnPay.getVisibility() == 0);
        click(detail.btnPay);
        waitUntil("the pay screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        OrderPayActivity pay = next(OrderPayActivity.class);
        assertTrue(text(pay, R.id.tv_price), text(pay, R.id.tv_price).contains("¥266.00"));
        assertTrue(text(pay, R.id.tv_balance).contains("500.00"));
        // Balance is preselected here, and the request's pay_amount holds the real 26600.
        assertTrue(pay.rbBalance.isSelected());
        assertEquals(26600, pay.getRequest().pay_amount);
        click(pay, R.id.btn_pay);

        PayResultActivity done = result();
        assertTrue(text(done, R.id.tv_status).contains("支付成功"));
        assertTrue(text(done, R.id.tv_status).contains("266.00"));
        // Status 2 is paid, and the balance drops by exactly the order amount.
        assertEquals(2, status(id));
        assertEquals(50000L - 26600, server.user(mobile).get("balance"));
        assertTrue(pay.isFinishing() && detail.isFinishing());
        click(done, R.id.btn_cancel);
        OrderDetailActivity paid = next(OrderDetailActivity.class);
        waitUntil("the paid order", () -> text(paid, R.id.tv_status).equals("待发货"));
    }

    /** Pay by Alipay: the stand-in answers unpaid → failure screen; 重新提交 goes back to the pay screen. */
    @Test
    public void payWithAlipay() {
        buyer();
        OrderPayActivity pay = payScreen("2,1");
        // A new buyer has no balance, so WeChat is preselected and tapping balance only gives the
        // insufficient-balance toast.
        assertTrue(pay.rbWx.isSelected());
        click(pay, R.id.rl_balance);
        waitForToast("当前余额不足");
        click(pay, R.id.rl_ali);
        click(pay, R.id.btn_pay);

        PayResultActivity failed = result();
        assertTrue(text(failed, R.id.tv_status).contains("支付失败"));
        assertTrue(text(failed, R.id.tv_status).contains("您已取消支付"));
        assertEquals("重新提交", text(failed, R.id.btn_cancel));
        // On failure the button finishes only the result screen, leaving the pay screen open and
        // the order at status 1.
        click(failed, R.id.btn_cancel);
        assertTrue(failed.isFinishing());
        assertFalse(pay.isFinishing());
        assertEquals(1, server.orders(mobile).get(0).get("status"));
    }

    /** Pay by WeChat Pay: the pay request goes to WeChat; its answer arrives as a BaseResp. */
    @Test
    public void payWithWeChat() {
        buyer();
        OrderPayActivity pay = payScreen("2,1");
        click(pay, R.id.rl_wx);
        click(pay, R.id.btn_pay);
        // With no WeChat app to open, the screen shows this toast; the test then marks the order
        // paid on the server and posts a successful PayResp on EventBus, the way WeChat's answer
        // reaches the screen.
        waitForToast("未能打开微信支付，请安装微信或选择其他支付方式");
        int id = ((Number) server.orders(mobile).get(0).get("id")).intValue();
        server.markPaid(id);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        EventBus.getDefault().post(resp);

        PayResultActivity done = result();
        assertTrue(text(done, R.id.tv_status).contains("支付成功"));
        // Goods 2 × 1 comes to 109.00.
        assertTrue(text(done, R.id.tv_status).contains("109.00"));
        assertTrue(pay.isFinishing());
    }
    /** Pay from a 酒水币 order's detail: the real amount too. */
    @Test
    public void payPointsOrderFromDetail() {
        buyer();
        // An order placed with isUsePoint 1, opened through InvoiceOrderHandleDetailActivity
        // rather than the usual detail screen.
        call("/lnjy/customerAPI/order/creatOrder", "token", user.token, "params", "5,1", "isUsePoint", "1");
        Map<String, Object> o = server.orders(mobile).get(0);
        InvoiceOrderHandleDetailActivity detail = launch(InvoiceOrderHandleDetailActivity.class,
                new Intent(app(), InvoiceOrderHandleDetailActivity.class).putExtra("order_id", o.get("id").toString()));
        waitUntil("the order", () -> detail.btnPay.getVisibility() == 0);
        click(detail.btnPay);
        waitUntil("the pay screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        OrderPayActivity pay = next(OrderPayActivity.class);
        // The pay request must carry the server's pay_amount for the order, and it must be above
        // zero.
        assertEquals(((Number) o.get("pay_amount")).longValue(), pay.getRequest().pay_amount);
        assertTrue(pay.getRequest().pay_amount > 0);
    }
}
