/*
 * Tests the screens opened from the 我的 tab and from settings: password change, sign-out, profile
 * editing with avatar and mobile change, joining the partner scheme, invites and the team list,
 * wallet, hotline, online service, the FAQ list's paging and the coupons page. Each test works
 * with a newly registered mobile, taps through the real fragment and activities, and checks the
 * result both on screen and on the server through server.user or direct form posts. Checks made
 * locally are asserted on the toast at once, while answers from the server are awaited with
 * waitForToast or waitUntil.
 */
package com.ixravel.winemall.ui.Mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.framwork.utils.SPUtils;
import com.google.gson.JsonObject;
import com.ixravel.winemall.AppApplication;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.WebViewActivity;
import com.ixravel.winemall.ui.account.LoginActivity;
import com.ixravel.winemall.ui.joinin.WithdrawActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the 我的 tab opens, other than orders, invoices and addresses. */
public class MineTest extends MineTestBase {

    /**
     * Finds the view by id inside the fragment's own view and taps it.
     */
    private static void tap(MineFragment mine, int id) {
        tap(mine.getView().findViewById(id));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void changePassword() {
        assertEquals(2131296369, R.id.btn_confirm);
        String mobile = newMobile();
        signedIn(mobile);
        SettingActivity setting = launch(SettingActivity.class);
        tap(setting, R.id.btn_modify_psd);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        // The mismatched new passwords are refused before any request, so the toast can be
        // asserted without waiting.
        type(change, R.id.et_old_psd, "wrong123");
        type(change, R.id.et_psd, "newpass1");
        type(change, R.id.et_psd_again, "newpass2");
        tap(change, R.id.btn_confirm);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_psd_again, "newpass1");
        tap(change, R.id.btn_confirm);
        // This check needs the server's answer, so the toast is awaited.
        waitForToast("原密码错误");
        type(change, R.id.et_old_psd, "secret123");
        tap(change, R.id.btn_confirm);
        waitForToast("密码修改成功，请记住密码！");
        assertTrue(change.isFinishing());
        // Logging in over HTTP with the new password proves the server stored it.
        assertEquals(200, call("/login/pwdLogin", "mobile", mobile, "password", "newpass1").get("code").getAsInt());
    }

    @Test
    public void signOut() {
        MineFragment mine = openMine(newMobile());
        tap(mine, R.id.btn_setting);
        SettingActivity setting = next(SettingActivity.class);
        tap(setting, R.id.btn_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button2 cancels: the dialog closes and the settings screen stays open.
        tap(dialog.findViewById(android.R.id.button2));
        assertFalse(dialog.isShowing());
        assertFalse(setting.isFinishing());
        tap(setting, R.id.btn_logout);
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(setting.isFinishing());
        // Signing out clears the user both from the application and from the stored preferences.
        assertNull(((AppApplication) app()).getUserInfo());
        assertFalse(SPUtils.getInstance().contains(app(), "user_info"));
        // the open 我的 tab got LOGOUT_SUCCESS: logged-out view, and its buttons lead to login
        assertEquals("请先登录", text(mine.getView(), R.id.tv_name));
        tap(mine, R.id.btn_mine_wallet);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfile() throws Exception {
        String mobile = newMobile();
        MineFragment mine = openMine(mobile);
        tap(mine, R.id.btn_edit);
        EditProfileActivity edit = next(EditProfileActivity.class);
        assertEquals(mobile, text(edit.getWindow().getDecorView(), R.id.et_mobile));
        // the avatar: the picked image comes back to the screen and goes up as the file part
        tap(edit, R.id.iv_header);
        // Tapping the avatar starts a content picker for a result; receiveResult then returns the
        // file's Uri as if the user had picked it.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(app().getCacheDir(), "avatar.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        type(edit, R.id.edit_nickname, "新昵称");
        String newMobile = newMobile();
        type(edit, R.id.et_mobile, newMobile);
        // a changed mobile needs an SMS code
        tap(edit, R.id.btn_save);
        // A mobile different from the one on record cannot be saved without an SMS code.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        tap(edit, R.id.tb_get_code);
        waitUntil("the SMS code", () -> server.lastSmsCode(newMobile) != null);
        type(edit, R.id.et_code, server.lastSmsCode(newMobile));
        tap(edit, R.id.btn_save);
        waitUntil("the profile to be saved", edit::isFinishing);
        // The account moves to the new mobile: the old one has no record and the new one holds the
        // nickname.
        assertNull(server.user(mobile));
        assertEquals("新昵称", server.user(newMobile).get("nickname"));
        JsonObject info = call("/user/getMyInfo", "token", token(newMobile)).getAsJsonObject("data");
        // The avatar URL now points under /upload/, showing the picked file was sent with the
        // save.
        assertTrue(info.get("avatar_url").getAsString().contains("/upload/"));
        waitUntil("我的 to show the new nickname", () -> "新昵称".equals(text(mine.getView(), R.id.tv_name)));
        // a second save, with the mobile now on record, needs no code
        tap(mine, R.id.btn_edit);
        EditProfileActivity again = next(EditProfileActivity.class);
        type(again, R.id.edit_nickname, "再改昵称");
        tap(again, R.id.btn_save);
        waitUntil("the second save", again::isFinishing);
        // Each save shows a loading dialog, which must be dismissed once the save is done.
        assertFalse("the loading dialog is left", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("再改昵称", server.user(newMobile).get("nickname"));
        waitUntil("我的 to show it", () -> "再改昵称".equals(text(mine.getView(), R.id.tv_name)));
    }

    @Test
    public void joinPartnerScheme() {
        String mobile = newMobile();
        MineFragment mine = openMine(mobile);
        tap(mine, R.id.btn_join);
        Dialog join = ShadowDialog.getLatestDialog();
        EditText name = join.findViewById(R.id.et_real_name), card = join.findViewById(R.id.et_id_card);
        ((EditText) join.findViewById(R.id.et_address)).setText("北京市东城区1号");
        // Each row holds name, ID number and the expected toast; the last ID number differs from
        // the valid one only in its final character and is refused.
        String[][] checks = {{"", "11010519491231002X", "真实姓名不能为空！"}, {"张三", "", "身份证号码不能为空！"},
                {"Zhang", "11010519491231002X", "请输入正确中文姓名！"}, {"张三", "110105194912310021", "请输入有效身份证号码！"}};
        for (String[] c : checks) {
            name.setText(c[0]);
            card.setText(c[1]);
            tap(join.findViewById(R.id.btn_join));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused attempts made the user a member on the server.
        assertEquals(0, server.user(mobile).get("is_vip"));
        name.setText("张三");
        card.setText("11010519491231002X");
        tap(join.findViewById(R.id.btn_join));
        waitUntil("the join dialog to close", () -> !join.isShowing());
        assertEquals(1, server.user(mobile).get("is_vip"));
        assertEquals("张三", server.user(mobile).get("realname"));
        // After joining, the button is hidden but keeps its space, and the signed-in user is
        // updated too.
        assertEquals(View.INVISIBLE, mine.getView().findViewById(R.id.btn_join).getVisibility());
        assertEquals(1, ((AppApplication) app()).getUserInfo().is_vip);
        // the user given to updateUserInfo is the one kept and stored
        UserInfo given = new UserInfo();
        given.nickname = "张三";
        AccountManger.getInstance(app()).updateUserInfo(given);
        assertEquals("张三", ((AppApplication) app()).getUserInfo().nickname);
        assertEquals("张三", ((UserInfo) SPUtils.getInstance().readObject(app(), "user_info")).nickname);
    }

    @Test
    public void inviteFriends() {
        MineFragment mine = openMine(newMobile());
        tap(mine, R.id.btn_invitation);
        InviteFriendsJoinActivity invite = next(InviteFriendsJoinActivity.class);
        ImageView code = invite.findViewById(R.id.image_code);
        waitUntil("the QR code", () -> code.getDrawable() != null);
        // Clears earlier toasts, so the final null check sees only those raised by sharing.
        ShadowToast.reset();
        tap(titleBar(invite).getRightResMost());
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        tap(share.findViewById(R.id.iv_wx));
        assertFalse(share.isShowing());
        // the stand-in reports an error toast when it gets no poster image
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Registers an account as the invite page behind the inviter's QR poster does; returns its mobile. */
    private static String invitee(String inviter) {
        String mobile = newMobile();
        // Passing the inviter's server user_id links the new account to that inviter.
        register(mobile, "secret123", "inviter_id", String.valueOf(server.user(inviter).get("user_id")));
        return mobile;
    }

    @Test
    public void myTeam() {
        String mobile = newMobile();
        MineFragment mine = openMine(mobile);
        // first and second are invited by the tested user and indirect by first, so the header
        // must show 2 direct and 1 indirect.
        String first = invitee(mobile), second = invitee(mobile), indirect = invitee(first);
        call("/user/editAddress", "token", token(indirect), "name", "张三", "mobile", indirect, "address", "幸福路1号",
                "province_id", "11", "city_id", "1101", "district_id", "110101");
        // The address is needed to create the order; marking it paid is what the team performance
        // and the indirect member's order count reflect.
        server.markPaid(call("/order/createOrder", "token", token(indirect), "goods_str", "1,1")
                .getAsJsonObject("data").get("order_id").getAsInt());
        tap(mine, R.id.btn_mine_team);
        MineTeamListActivity team = next(MineTeamListActivity.class);
        View header = team.getWindow().getDecorView();
        // Three rows, one for each invitee.
        waitUntil("the team", () -> rows(team) == 3);
        assertEquals(server.user(mobile).get("nickname"), text(header, R.id.tv_nickname));
        assertEquals("直接邀请\n2人", text(header, R.id.tv_direct));
        assertEquals("间接邀请\n1人", text(header, R.id.tv_indirect));
        assertEquals("团队业绩\n¥138.00", text(header, R.id.tv_total));
        RecyclerView list = team.findViewById(R.id.rv_content);
        String[][] rows = {{first, "直接邀请：1人", "订单：0单"}, {second, "直接邀请：0人", "订单：0单"}, {indirect, "直接邀请：0人", "订单：1单"}};
        for (int i = 0; i < rows.length; i++) {
            // Members follow adapter position 0, so member i sits at position i + 1.
            View row = list.findViewHolderForAdapterPosition(i + 1).itemView;
            assertEquals(server.user(rows[i][0]).get("nickname"), text(row, R.id.tv_nickname));
            assertEquals(rows[i][1], text(row, R.id.tv_invitation_number));
            assertEquals(rows[i][2], text(row, R.id.tv_order_number));
        }
    }

    @Test
    public void myWallet() {
        String mobile = newMobile();
        MineFragment mine = openMine(mobile);
        // A credit of 12345 must show as 123.45, the amount divided by 100, with one row in the
        // wallet list.
        server.creditBalance(mobile, 12345);
        tap(mine, R.id.btn_mine_wallet);
        MineWalletListActivity wallet = next(MineWalletListActivity.class);
        waitUntil("the balance", () -> "123.45".equals(text(wallet.getWindow().getDecorView(), R.id.tv_balance)));
        assertEquals(1, rows(wallet));
        tap(wallet, R.id.btn_cash);
        next(WithdrawActivity.class);
    }

    @Test
    public void businessCooperationPage() {
        MineFragment mine = openMine(newMobile());
        tap(mine, R.id.btn_mine_attract_investment);
        BusineJoinActivity page = next(BusineJoinActivity.class);
        assertEquals("招商合作", titleBar(page).getCenter_txt().getText().toString());
    }

    @Test
    public void serviceHotline() {
        MineFragment mine = openMine(newMobile());
        tap(mine, R.id.btn_online);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts a dial intent with the hotline number, not a direct call.
        tap(dialog.findViewById(android.R.id.button1));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void onlineCustomerService() {
        String mobile = newMobile();
        MineFragment mine = openMine(mobile);
        tap(mine, R.id.btn_customer_service);
        AlertDialog chat = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chat.isShowing());
        assertEquals("示例商城在线客服", shadowOf(chat).getTitle().toString());
        assertTrue(shadowOf(chat).getMessage().toString().contains((String) server.user(mobile).get("nickname")));
    }

    @Test
    public void faqPaging() {
        MineFragment mine = openMine(newMobile());
        tap(mine, R.id.btn_problem);
        ProblemListActivity faq = next(ProblemListActivity.class);
        // The first page holds 10 questions and the second adds 2, making 12; loading again
        // returns an empty page, so the count stays 12 and autoLoadMore then refuses to start.
        waitUntil("page 1", () -> rows(faq) == 10);
        SmartRefreshLayout refresh = faq.findViewById(R.id.refresh_layout);
        assertTrue(refresh.autoLoadMore());
        waitUntil("page 2", () -> rows(faq) == 12 && !refresh.isLoading());
        // the page after the last one is empty: the list ends there
        refresh.autoLoadMore();
        waitUntil("the end of the list", () -> !refresh.isLoading());
        assertEquals(12, rows(faq));
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void myCoupons() {
        String mobile = newMobile();
        MineFragment mine = openMine(mobile);
        tap(mine, R.id.btn_oher_coupon);
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("优惠券", web.getStringExtra("title"));
        // The coupons URL is built from the server's base URL, the user's token and state=0.
        assertEquals(server.baseUrl() + "/h5/#/Mycoupon?token=" + token(mobile) + "&state=0", web.getStringExtra("url"));
    }
}
