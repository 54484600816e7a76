/*
 * Drives the wallet withdrawal screen and the partner dashboard against the test server. Amounts
 * are typed through `keys` so that the amount field's input filter sees one character at a time.
 * Balances are credited in fen through the server and read back from it after each withdrawal. The
 * dashboard test adds its fragment to the main screen by hand, then follows its buttons, its
 * non-partner dialog and its sign-out reset.
 */
package com.ixravel.winemall.ui.joinin;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravel.winemall.AppApplication;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.Mine.MineTestBase;
import com.ixravel.winemall.ui.RewardHtmlActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Withdrawing from the wallet, and the partner dashboard that nothing opens yet. */
public class JoinInTest extends MineTestBase {

    /**
     * The server stores the balance as a `Long` in fen, so 5000 means 50.00.
     */
    private static long balance(String mobile) {
        return (Long) server.user(mobile).get("balance");
    }

    /** Types as a keyboard does, one character at a time through the field's filters. */
    private static String keys(EditText field, String keys) {
        // Clearing first and appending each character separately makes every keystroke pass the
        // field's filters. The return value is what survived them.
        field.setText("");
        Editable text = field.getText();
        for (char c : keys.toCharArray()) text.append(String.valueOf(c));
        return field.getText().toString();
    }

    /** Signs the mobile in with the balance given (in fen) and opens the withdrawal screen. */
    private static WithdrawActivity openWithdraw(String mobile, long balance) {
        signedIn(mobile);
        // The balance is credited before launch so that the screen's first read already sees it.
        server.creditBalance(mobile, balance);
        return launch(WithdrawActivity.class, new Intent(app(), WithdrawActivity.class));
    }

    @Test
    public void withdraw() {
        String mobile = newMobile();
        WithdrawActivity w = openWithdraw(mobile, 5000);
        EditText amount = w.findViewById(R.id.edit_amount);
        // The third decimal of "12.345" is rejected, leaving "12.34".
        assertEquals("12.34", keys(amount, "12.345"));
        type(w, R.id.edit_realname, "张三");
        type(w, R.id.edit_account, "zhangsan@example.com");
        w.withdraw(null);
        waitForToast("提现申请已提交");
        assertTrue(w.isFinishing());
        // 12.34 is 1234 fen, so 5000 − 1234 = 3766 fen remain on the server.
        assertEquals(5000 - 1234, balance(mobile));
    }

    @Test
    public void withdrawToBankCard() {
        String mobile = newMobile();
        WithdrawActivity w = openWithdraw(mobile, 5000);
        // `menu2` chooses the bank card and deselects `menu1`, which is the account type of the
        // first test.
        w.findViewById(R.id.menu2).performClick();
        assertFalse(w.findViewById(R.id.menu1).isSelected());
        keys(w.findViewById(R.id.edit_amount), "10");
        type(w, R.id.edit_realname, "张三");
        type(w, R.id.edit_account, "6222000011112222");
        w.withdraw(null);
        waitForToast("提现申请已提交");
        // The bank-card choice sends request type 3. Amount "10" takes 1000 fen off the balance.
        assertEquals(3, w.getRequestInfo().type);
        assertEquals(5000 - 1000, balance(mobile));
    }

    @Test
    public void withdrawChecks() {
        String mobile = newMobile();
        WithdrawActivity w = openWithdraw(mobile, 1000);
        EditText amount = w.findViewById(R.id.edit_amount);
        // CashierInputFilter: no leading point, no digit after a leading 0, two decimals at most
        assertEquals("", keys(amount, "."));
        // "05.5" becomes "0.5" because the 5 right after the leading 0 is dropped. "7.0.55"
        // becomes "7.05" because the second point and the third decimal are dropped.
        assertEquals("0.5", keys(amount, "05.5"));
        assertEquals("7.05", keys(amount, "7.0.55"));
        // a digit between the two decimals, a digit typed over a selection, a paste with two points
        amount.getText().insert(3, "4");
        assertEquals("7.05", amount.getText().toString());
        amount.getText().replace(0, 1, "8");
        assertEquals("8.05", amount.getText().toString());
        // `setText` passes the whole string through the filter at once, and a text with two points
        // is refused entirely.
        amount.setText("1.2.3");
        assertEquals("", amount.getText().toString());
        // Each row gives the amount, name, account and the toast expected. Exactly one field is
        // blank in each row, so each toast names that field.
        String[][] checks = {{"", "张三", "a@example.com", "请输入提现金额"}, {"5", "", "a@example.com", "请输入真实姓名"},
                {"5", "张三", "", "请输入提现帐号"}};
        for (String[] c : checks) {
            keys(amount, c[0]);
            type(w, R.id.edit_realname, c[1]);
            type(w, R.id.edit_account, c[2]);
            w.withdraw(null);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // the server refuses more than the balance
        keys(amount, "10.01");
        type(w, R.id.edit_account, "a@example.com");
        w.withdraw(null);
        waitForToast("余额不足");
        // The refused request leaves the server balance untouched.
        assertEquals(1000, balance(mobile));
    }

    @Test
    public void partnerDashboard() {
        String mobile = newMobile();
        UserInfo user = signedIn(mobile);
        // The server call registers the user as a partner. The local copy is then marked `is_vip`
        // and stored, so the app sees a partner as well.
        call("/partner/addPartner", "token", user.token, "card", "11010519491231002X", "realname", "张三", "address", "北京");
        user.is_vip = 1;
        AccountManger.getInstance(app()).setUserInfo(user);
        // 2550 fen is expected on the dashboard as ¥25.50 and in the reward row as 25.50.
        server.creditBalance(mobile, 2550);
        MainActivity main = launch(MainActivity.class);
        JoinInFragment join = JoinInFragment.getInstance();
        // `commitNow` attaches the fragment synchronously, so `getView()` is usable on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_change, join).commitNow();
        TextView cash = join.getView().findViewById(R.id.tv_cash);
        waitUntil("the earnings", () -> cash.getText().toString().equals("可提现金额：¥25.50"));
        assertEquals("查看政策", ((TextView) join.getView().findViewById(R.id.btn_policy)).getText().toString());
        // Clearing the started activities leaves only those started by the following taps for
        // `next` to find.
        shadowOf().clearNextStartedActivities();
        tap(join.getView().findViewById(R.id.btn_policy));
        next(RewardHtmlActivity.class);
        tap(join.getView().findViewById(R.id.btn_reward));
        RewardListActivity rewards = next(RewardListActivity.class);
        waitUntil("the reward row", () -> rows(rewards) == 1);
        View row = ((RecyclerView) rewards.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("收益入账", ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
        assertEquals("25.50", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        // a user who is no partner gets the join dialog instead
        ((AppApplication) app()).getUserInfo().is_vip = 0;
        tap(join.getView().findViewById(R.id.btn_mine_team));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.et_id_card) != null);
        assertEquals(null, shadowOf().getNextStartedActivity());
        // signing out clears the account's figures
        AccountManger.getInstance(app()).clearUserInfo();
        // With the account cleared, the sign-out event makes the fragment reset the cash line to
        // ¥0.00 and empty the total.
        EventBus.getDefault().post(FusionType.EBKey.EB_LOGOUT_SUCCESS);
        assertEquals("可提现金额：¥0.00", cash.getText().toString());
        assertEquals("", ((TextView) join.getView().findViewById(R.id.tv_total)).getText().toString());
    }

    /**
     * This is a local helper that shadows the application, used to clear and inspect started
     * activities.
     */
    private static org.robolectric.shadows.ShadowApplication shadowOf() {
        return org.robolectric.Shadows.shadowOf(app());
    }
}
