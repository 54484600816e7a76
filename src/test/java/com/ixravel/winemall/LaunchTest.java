/*
 * Tests the app's start-up under Robolectric: the two consent dialogs on a first launch, the
 * splash countdown and its skip button, the main screen's tabs and double-back exit, the update
 * prompt built from the server's version, and the push alias. Every test drives real activities
 * against the shared server and runs the main looper through waitUntil, so answers and posted
 * tasks are delivered before each assertion. The IS_FIRST_HINT preference decides whether a launch
 * shows the consent dialogs, so tests that only want the splash set it to false first.
 */
package com.ixravel.winemall;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.framwork.utils.SPUtils;
import com.google.gson.Gson;
import com.ixravel.winemall.common.AppConfig;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.Mine.MineFragment;
import com.ixravel.winemall.ui.WebViewActivity;
import com.ixravel.winemall.ui.home.HomeWebViewFragment;
import com.ixravel.winemall.ui.home.IntegralMallFragment;
import com.ixravel.winemall.ui.home.TypeFragment;
import com.ixravel.winemall.ui.home.model.VersionInfo;
import com.ixravel.winemall.ui.home.presenter.MainPresenter;
import com.ixravel.winemall.ui.shoppingmall.GoodsTest;
import com.ixravel.winemall.ui.shoppingmall.ShoppingCartFragment;
import com.ixravel.winemall.widget.BaseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.ixravel.winemall.ui.shoppingmall.GoodsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {


    /**
     * The MAIN action and LAUNCHER category make the activity see the same intent as a start from
     * the home screen.
     */
    private static LauncherActivity launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), LauncherActivity.class.getName());
        return launch(LauncherActivity.class, intent);
    }

    /**
     * waitUntil with a condition that already holds skips its polling loop and only idles the main
     * looper once, so tasks the click posted have run before the caller asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        waitUntil("the click", () -> true);
    }

    /**
     * The link must open the web screen with exactly this URL as its "url" extra.
     */
    private static void opensWebPage(Dialog dialog, int id, String url) {
        click(dialog, id);
        assertEquals(url, opened(WebViewActivity.class).getStringExtra("url"));
    }

    /**
     * Defaults to true when the key was never stored, so a fresh install counts as not yet having
     * agreed.
     */
    private static boolean firstHint() {
        return (boolean) SPUtils.getInstance().get(app(), "IS_FIRST_HINT", true);
    }

    /**
     * Cancelling the first dialog brings up a second one, and cancelling that finishes the
     * launcher with the flag still true; a relaunch then accepts both dialogs, clears the flag and
     * reaches the splash.
     */
    @Test
    public void firstLaunch() {
        LauncherActivity first = launcher();
        Dialog one = ShadowDialog.getLatestDialog();
        opensWebPage(one, R.id.tv_agreement, "http://h5.shop.example/user_protocol.html");
        opensWebPage(one, R.id.tv_privacy, "http://h5.shop.example/privacy.html");
        click(one, R.id.tv_cancel);
        Dialog two = ShadowDialog.getLatestDialog();
        assertTrue(two != one && two.isShowing());
        opensWebPage(two, R.id.tv_privacy, "http://h5.shop.example/privacy.html");
        click(two, R.id.tv_cancel);
        assertTrue(first.isFinishing());
        assertTrue(firstHint());

        LauncherActivity second = launcher();
        click(ShadowDialog.getLatestDialog(), R.id.tv_dialog_submit);
        click(ShadowDialog.getLatestDialog(), R.id.tv_dialog_submit);
        assertFalse(firstHint());
        waitUntil("the splash", () -> second.findViewById(R.id.btn_jump).getVisibility() == View.VISIBLE);

        // Once the user has agreed, a third launch shows no dialog, so the latest dialog is still
        // the very same object.
        Dialog before = ShadowDialog.getLatestDialog();
        launcher();
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void launchSkipAndSwitchTabs() {
        // A stored false skips the consent dialogs, so the splash shows at once.
        SPUtils.getInstance().put(app(), "IS_FIRST_HINT", false);
        LauncherActivity splash = launcher();
        assertNull(ShadowDialog.getLatestDialog());
        TextView jump = splash.findViewById(R.id.btn_jump);
        waitUntil("the splash", () -> jump.getVisibility() == View.VISIBLE);
        // The startup picture carries the server's base URL, which shows the common info was
        // fetched from the address AppTestBase set.
        assertEquals(server.baseUrl() + "/img/startup.png", ((AppApplication) app()).getCommonInfo().startup_pic);
        jump.performClick();
        assertTrue(splash.isFinishing());
        // opened gives the intent the skip button started; launching it builds the main screen as
        // the app would.
        MainActivity main = launch(MainActivity.class, opened(MainActivity.class));

        // Child 0 of the tab layout is the strip whose children are the five tab views, in the
        // same order as screens.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0);
        Class<?>[] screens = {HomeWebViewFragment.class, TypeFragment.class, IntegralMallFragment.class,
                ShoppingCartFragment.class, MineFragment.class};
        // Walks from the last tab to the first, so each tap moves away from the screen shown
        // before it, starting from the home screen that is shown on launch.
        for (int i = screens.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            waitUntil("tab " + i, () -> true);
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    // A second visible fragment fails here, so exactly one screen must be visible
                    // after each tap.
                    assertNull("two screens shown", shown);
                    shown = f;
                }
            }
            assertEquals(screens[i], shown.getClass());
        }

        // The first back press only shows the toast and keeps the screen open; a second press
        // right after it finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashTimesOut() {
        SPUtils.getInstance().put(app(), "IS_FIRST_HINT", false);
        LauncherActivity splash = launcher();
        TextView jump = splash.findViewById(R.id.btn_jump);
        // The button counts down in its text; waiting until it reads 1 lets the countdown reach
        // its last tick, after which the splash must have opened the main screen and finished.
        waitUntil("the countdown", () -> jump.getText().toString().equals("1 跳过"));
        opened(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** Back during the countdown: the closed splash neither ticks on nor opens the main screen. */
    @Test
    public void leavingTheSplashStopsTheCountdown() {
        SPUtils.getInstance().put(app(), "IS_FIRST_HINT", false);
        // A controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(app(), LauncherActivity.class)).setup();
        TextView jump = splash.get().findViewById(R.id.btn_jump);
        waitUntil("the splash", () -> jump.getVisibility() == View.VISIBLE);
        splash.pause().stop().destroy();
        // Drops the intents started so far, so the final check sees only what a tick after destroy
        // might start.
        shadowOf(app()).clearNextStartedActivities();
        // Waiting 1.5 seconds while idling the looper covers at least one more second of the
        // countdown.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("a tick", () -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Launches the main screen while the server offers the given version, and waits for the update dialog. */
    private MainActivity launchWithVersion(String version, int force) {
        // The server is shared by every test, so the finally block restores version 1.2.5 with
        // force 0 even when the wait fails.
        server.setVersion(version, force);
        try {
            MainActivity main = launch(MainActivity.class);
            // Waits for a BaseDialog in particular, since the update prompt is that type.
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
            return main;
        } finally {
            server.setVersion("1.2.5", 0);
        }
    }

    @Test
    public void updatePrompt() throws Exception {
        // Confirming downloads the package into the external cache under the package name and then
        // starts a view intent with the APK MIME type, which hands the file to the installer.
        MainActivity main = launchWithVersion("1.2.6", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("示例商城V1.2.6", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        waitUntil("the installer", () -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction())
                    && "application/vnd.android.package-archive".equals(next.getType());
        });
        File apk = new File(app().getExternalCacheDir(), app().getPackageName() + ".apk");
        assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertFalse(dialog.isShowing());

        // an equal version: no prompt
        VersionInfo same = new Gson().fromJson(call("/default/renewVersion").get("data"), VersionInfo.class);
        assertEquals("1.2.5", same.version_num);
        // updateVersion is called directly on a fresh presenter; with the same version no dialog
        // is shown, so the latest dialog stays the earlier one.
        new MainPresenter(main, VersionInfo.class, 1).updateVersion(same, false);
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        // versions compare part by part: 1.1.10 is older than 1.2.5, 1.3 newer
        same.version_num = "1.1.10";
        new MainPresenter(main, VersionInfo.class, 1).updateVersion(same, false);
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        same.version_num = "1.3";
        new MainPresenter(main, VersionInfo.class, 1).updateVersion(same, false);
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void declinedForcedUpdateClosesTheApp() {
        // Force 1 marks the update as required; cancelling it must finish the main screen, which
        // waitUntil polls because the close comes through posted tasks.
        MainActivity main = launchWithVersion("2.0.0", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        waitUntil("the app to close", main::isFinishing);
    }

    @Test
    public void pushAlias() {
        // TestDeviceApplication gives the device an ANDROID_ID, so the device number must be set
        // before the main screen registers it.
        assertFalse(AppConfig.DEVICE_NO == null || AppConfig.DEVICE_NO.isEmpty());
        launch(MainActivity.class);
        // Starting the main screen must initialise push, logged under this tag, and store the
        // device number as the alias in the preferences file named here.
        assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.startsWith("init")));
        assertEquals(AppConfig.DEVICE_NO, app().getSharedPreferences("jpush_standin", 0).getString("alias", null));
    }
}
