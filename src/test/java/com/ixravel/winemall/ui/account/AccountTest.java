/*
 * Exercises sign-in by password, SMS code and WeChat, registration, password reset, input checks
 * and forced logout on the real account activities. Results are read from the application's
 * UserInfo, toasts, shared preferences and the server's user records. Tests either call screen
 * handlers such as login(null) directly or click buttons, then poll with waitUntil until a screen
 * finishes, an activity start is recorded or a toast appears. SMS codes are fetched with
 * server.lastSmsCode only after the send toast shows, so the code exists by the time it is typed.
 */
package com.ixravel.winemall.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravel.winemall.AppApplication;
import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.Mine.ChangePasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens that Goto.goLogin opens, against the stand-in server.
 */
public class AccountTest extends AppTestBase {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * findViewsWithText matches views whose text contains the given string, ignoring case; the
     * first match is taken, so a missing label throws IndexOutOfBoundsException and a non-TextView
     * match throws ClassCastException.
     */
    private static TextView withText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    /**
     * Null while nobody is signed in, which several tests assert.
     */
    private static UserInfo user() {
        return ((AppApplication) app()).getUserInfo();
    }

    /**
     * The condition is always true, so the wait ends at its first check; it only lets waitUntil
     * run once after the click before the test goes on.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        waitUntil("the click", () -> true);
    }

    @Test
    public void signInWithPassword() {
        String mobile = newMobile();
        register(mobile, "secret123");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_psd, "secret123");
        // The handler is called directly with a null View, so it must not use its argument.
        login.login(null);
        waitUntil("sign-in", login::isFinishing);
        assertEquals(mobile, user().mobile);
        assertTrue(user().token.length() > 0);
    }

    @Test
    public void signInWithSmsCode() {
        String mobile = newMobile();
        register(mobile, "secret123");
        LoginActivity login = launch(LoginActivity.class);
        // codeLogin gets the 验证码登录 label as its View and switches the screen to code sign-in.
        login.codeLogin(withText(login, "验证码登录"));
        type(login, R.id.et_phone, mobile);
        login.findViewById(R.id.btnCode).performClick();
        waitForToast("验证码已发送，请注意查收");
        type(login, R.id.et_code, server.lastSmsCode(mobile));
        login.login(null);
        waitUntil("sign-in", login::isFinishing);
        assertEquals(mobile, user().mobile);
    }

    @Test
    public void signInWithWeChatBindsMobileFirstTime() {
        String mobile = newMobile();
        LoginActivity login = launch(LoginActivity.class);
        login.wxLogin(null);
        // With no mobile bound to the WeChat account, sign-in first starts BindingMobileActivity;
        // next() is only called once that start is recorded.
        waitUntil("the binding screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        BindingMobileActivity binding = next(BindingMobileActivity.class);
        type(binding, R.id.et_phone, mobile);
        binding.sendCode(null);
        waitForToast("验证码已发送，请注意查收");
        type(binding, R.id.et_code, server.lastSmsCode(mobile));
        binding.btnBinding(null);
        // Both screens must finish, and the server must hold 2 coupons for the newly bound user.
        waitUntil("binding and the coupon call", () -> binding.isFinishing() && login.isFinishing());
        assertEquals(mobile, user().mobile);
        assertEquals(2, server.user(mobile).get("coupons"));

        // The same WeChat account now signs in directly.
        LoginActivity again = launch(LoginActivity.class);
        // The second wxLogin with the same account finishes LoginActivity directly, with no
        // binding screen in between.
        again.wxLogin(null);
        waitUntil("direct sign-in", again::isFinishing);
        assertEquals(mobile, user().mobile);
    }

    @Test
    public void registerGetsNewUserCoupon() {
        String mobile = newMobile();
        // The mobile arrives as the "mobile" extra, so this test never types it.
        RegisterActivity screen = launch(RegisterActivity.class,
                new Intent(app(), RegisterActivity.class).putExtra("mobile", mobile));
        click(screen, R.id.tb_get_code);
        waitForToast("验证码已发送，请注意查收");
        type(screen, R.id.et_code, server.lastSmsCode(mobile));
        type(screen, R.id.et_psd, "secret123");
        type(screen, R.id.et_psd_again, "secret123");
        ((CheckBox) screen.findViewById(R.id.tv_agree)).setChecked(true);
        // The agreement box was ticked just above; unticked, the first case of
        // inputChecksStopRequests shows the form is refused.
        click(screen, R.id.btn_register);
        waitUntil("registration", screen::isFinishing);
        assertEquals(mobile, user().mobile);
        assertEquals(2, server.user(mobile).get("coupons"));
    }

    @Test
    public void resetForgottenPassword() {
        String mobile = newMobile();
        register(mobile, "secret123");
        ForgetPasswordActivity screen = launch(ForgetPasswordActivity.class);
        type(screen, R.id.et_mobile, mobile);
        click(screen, R.id.tb_get_code);
        waitForToast("验证码已发送，请注意查收");
        type(screen, R.id.et_code, server.lastSmsCode(mobile));
        type(screen, R.id.et_psd, "newpass456");
        type(screen, R.id.et_psd_again, "newpass456");
        click(screen, R.id.btn_register);
        // The reset ends with the screen finishing and nobody signed in; the new password is then
        // checked against the server itself.
        waitForToast("密码修改成功，请登录！");
        assertTrue(screen.isFinishing());
        assertNull(user());
        assertEquals(200, call("/login/pwdLogin", "mobile", mobile, "password", "newpass456").get("code").getAsInt());
    }

    @Test
    public void unregisteredMobileOpensRegistrationWithIt() {
        String mobile = newMobile();
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_psd, "secret123");
        login.login(null);
        // An unknown mobile makes login start RegisterActivity with the number already filled in,
        // and no user is stored.
        waitUntil("the register screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        RegisterActivity register = next(RegisterActivity.class);
        assertEquals(mobile, ((EditText) register.findViewById(R.id.et_mobile)).getText().toString());
        assertNull(user());
    }

    @Test
    public void inputChecksStopRequests() {
        LoginActivity login = launch(LoginActivity.class);
        login.login(null);
        // The checks toast at once with no server call, so the latest toast is read without
        // waiting.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, newMobile());
        login.login(null);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        login.codeLogin(withText(login, "验证码登录"));
        login.login(null);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());

        RegisterActivity register = launch(RegisterActivity.class);
        // Each row breaks one rule while keeping every rule before it, e.g. "1390000" has only 7
        // digits and "abc" has 3 characters where "secret1" has 7.
        String[][] cases = {
                // agreement ticked, mobile, code, password, again, expected
                {"0", "13900000000", "1", "secret1", "secret1", "请仔细阅读协议内容"},
                {"1", "1390000", "1", "secret1", "secret1", "请输入有效手机号"},
                {"1", "13900000000", "", "secret1", "secret1", "验证码不能为空"},
                {"1", "13900000000", "1", "", "secret1", "密码不能为空"},
                {"1", "13900000000", "1", "abc", "abc", "密码必须大于6位"},
                {"1", "13900000000", "1", "secret1", "", "确认密码不能为空"},
                {"1", "13900000000", "1", "secret1", "abc", "确认密码必须大于6位"},
                {"1", "13900000000", "1", "secret1", "secret2", "两次输入密码不一致"},
        };
        // One register screen serves all cases; every field is overwritten each round, so no value
        // carries over.
        for (String[] c : cases) {
            ((CheckBox) register.findViewById(R.id.tv_agree)).setChecked(c[0].equals("1"));
            type(register, R.id.et_mobile, c[1]);
            type(register, R.id.et_code, c[2]);
            type(register, R.id.et_psd, c[3]);
            type(register, R.id.et_psd_again, c[4]);
            click(register, R.id.btn_register);
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        // No case got past the checks, so nobody is signed in.
        assertNull(user());
    }

    @Test
    public void serverRefusalsShowTheirMessage() {
        String mobile = newMobile();
        register(mobile, "secret123");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_psd, "wrongpass");
        login.login(null);
        waitForToast("密码错误");
        login.codeLogin(withText(login, "验证码登录"));
        // The phone typed for the password attempt stays filled after switching to code sign-in.
        type(login, R.id.et_code, "000000");
        login.login(null);
        waitForToast("验证码错误");
        assertNull(user());
    }

    @Test
    public void forcedLogoutClearsTheUser() {
        String mobile = newMobile();
        signedIn(mobile);
        // Signing in elsewhere replaces the token, so the app's next call gets code 99999.
        call("/login/pwdLogin", "mobile", mobile, "password", "secret123");
        // This screen's request still carries the old token, which triggers the forced logout.
        ChangePasswordActivity screen = launch(ChangePasswordActivity.class);
        type(screen, R.id.et_old_psd, "secret123");
        type(screen, R.id.et_psd, "newpass456");
        type(screen, R.id.et_psd_again, "newpass456");
        click(screen, R.id.btn_confirm);
        waitUntil("the forced logout", () -> user() == null);
        // Mode 0 is MODE_PRIVATE; the logout must also drop user_info from the "framwork_sp" file,
        // not only the in-memory user.
        Map<String, ?> saved = app().getSharedPreferences("framwork_sp", 0).getAll();
        assertTrue(!saved.containsKey("user_info"));
        // The account itself remains on the server; only the app's sign-in state is cleared.
        assertNotNull(server.user(mobile));
    }
}
