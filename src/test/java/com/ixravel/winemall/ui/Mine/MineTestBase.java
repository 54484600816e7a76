package com.ixravel.winemall.ui.Mine;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.widget.TitleBarView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixravel.winemall.AppTestBase;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.model.CommonInfo;
import com.ixravel.winemall.ui.MainActivity;



import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests of the 我的 screens. */
public abstract class MineTestBase extends AppTestBase {

    /** Clicks and lets the click's posted work run. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String token(String mobile) {
        return (String) server.user(mobile).get("token");
    }

    /** The rows of a list screen, without its header. */
    protected static int rows(Activity list) {
        return ((BaseQuickAdapter) ((RecyclerView) list.findViewById(R.id.rv_content)).getAdapter()).getData().size();
    }

    /** The title bar that BaseTitleActivity puts above the layout. */
    protected static TitleBarView titleBar(Activity a) {
        return (TitleBarView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** The shared settings, as the splash screen stores them. */
    protected static void loadCommonInfo() {
        JsonObject config = call("/default/getInitInfo").getAsJsonObject("data").getAsJsonObject("config");
        AccountManger.getInstance(app()).setCommonInfo(new Gson().fromJson(config, CommonInfo.class));
    }

    /** Signs in and opens MainActivity on the 我的 tab, once it shows the personal info. */
    protected static MineFragment openMine(String mobile) {
        signedIn(mobile);
        loadCommonInfo();
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0);
        tap(tabs.getChildAt(4));
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        TextView name = mine.getView().findViewById(R.id.tv_name);
        waitUntil("the personal info", () -> name.getText().toString().startsWith("用户"));
        shadowOf(app()).clearNextStartedActivities();
        return mine;
    }
}
