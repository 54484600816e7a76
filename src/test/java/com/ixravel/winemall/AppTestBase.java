package com.ixravel.winemall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.framwork.baseapp.AppManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.model.UserInfo;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against one stand-in shop server on a free loopback port.
 * Each test starts with a fresh application; singletons of the previous one are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ShopServer server;
    private static final AtomicInteger mobiles = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /**
     * Runs before the first application is created, so that it reads the server's address.
     */
    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty(AppApplication.SERVER_PROPERTY, server.baseUrl());
        }
    }

    @Before
    public void resetSingletons() throws Exception {
        setStatic(AccountManger.class, "instance", null);
        setStatic(BaseRequestInfo.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        Field activities = AppManager.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(AppManager.getAppManager())).clear();
        // ButterKnife ignores clicks until a task it posts has run; one left over from the last
        // test would swallow this test's clicks.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void finishActivities() throws Exception {
        // Answers still on their way would reach the main looper while Robolectric sets up the
        // next test, before its application exists; they are delivered now instead.
        Field executor = RequestQueue.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(NoHttp.getRequestQueueInstance());
        waitUntil("requests answered", () -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
        AppManager.getAppManager().finishAllActivity();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, so answers from the server get delivered.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Starts the activity that the app started last, which must be of the class given.
     */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    protected static String newMobile() {
        return "139" + String.format("%08d", mobiles.incrementAndGet() % 100000000);
    }

    /**
     * Registers an account on the server the way the app does, over HTTP, with any further fields.
     */
    protected static JsonObject register(String mobile, String password, String... more) {
        call("/default/sendSMS", "mobile", mobile, "type", "1");
        String code = server.lastSmsCode(mobile);
        List<String> form = new ArrayList<>(Arrays.asList("mobile", mobile, "sms_code", code,
                "password", password, "password_again", password));
        form.addAll(Arrays.asList(more));
        JsonObject body = call("/login/register", form.toArray(new String[0]));
        assertEquals(body.toString(), 200, body.get("code").getAsInt());
        return body.getAsJsonObject("data");
    }

    /**
     * Registers an account and makes it the app's signed-in user.
     */
    protected static UserInfo signedIn(String mobile) {
        UserInfo user = new Gson().fromJson(register(mobile, "secret123"), UserInfo.class);
        AccountManger.getInstance(app()).setUserInfo(user);
        return user;
    }

    /**
     * A form post to the server; returns the JSON envelope.
     */
    protected static JsonObject call(String path, String... keyValues) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new Gson().fromJson(s.next(), JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
