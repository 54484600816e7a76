/*
 * A Robolectric run that starts LauncherActivity through a launcher intent and clicks the submit
 * button of the two first-launch dialogs. It then waits for MainActivity to be started and taps
 * each tab in turn. The printout covers the server base URL, the dialog texts, the tab labels, and
 * each tab's visible texts along with the address any visible WebView loaded. The texts and webUrl
 * helpers walk the view tree depth-first and skip invisible branches.
 */
package com.ixravel.winemall;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixravel.winemall.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command: starts the app as the launcher does, against the stand-in server, and
 * prints what each main tab shows. Not part of the test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("Stand-in shop server: " + server.baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), LauncherActivity.class.getName());
        // The intent names the launcher activity explicitly, with ACTION_MAIN and
        // CATEGORY_LAUNCHER, as a home screen would send it.
        launch(LauncherActivity.class, launch);
        for (int i = 0; i < 2; i++) {
            // The two dialogs are expected one after another; each must close before the next
            // getLatestDialog, or the same dialog would be fetched again.
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("First-launch dialog: " + texts(dialog.getWindow().getDecorView()));
            dialog.findViewById(R.id.tv_dialog_submit).performClick();
            waitUntil("the dialog to close", () -> !dialog.isShowing());
        }
        waitUntil("the splash to open the main screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity main = next(MainActivity.class);
        // The child at index 0 of tl_main is taken as the container holding one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0);
        System.out.println("Main screen tabs: " + texts(tabs));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            waitUntil("tab " + i, () -> true);
            // The web address is looked up in fl_change, the same container whose texts are
            // printed.
            String web = webUrl(main.findViewById(R.id.fl_change));
            System.out.println("Tab " + i + ": " + (web != null ? "web page " + web + " " : "")
                    + texts(main.findViewById(R.id.fl_change)));
        }
    }

    private static List<String> texts(View view) {
        // Returns the visible non-empty texts in depth-first order.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The address the shown web view loaded, if the tab is a web page. */
    private static String webUrl(View view) {
        // An invisible view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof WebView) {
            // getLastLoadedUrl comes from Robolectric's WebView shadow; the first visible WebView
            // found in depth-first order decides the result.
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = webUrl(((ViewGroup) view).getChildAt(i));
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are replaced with spaces so that each text stays on one printed line.
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
