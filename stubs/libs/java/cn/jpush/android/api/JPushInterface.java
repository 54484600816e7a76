// Stand-in for JPush (not served by the registry): push device service; keeps the alias in SharedPreferences "jpush_standin" and logs it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class JPushInterface {

    private static final String TAG = "JPush";

    private JPushInterface() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init (stand-in, no push connection)");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        Log.i(TAG, "setAlias #" + sequence + ": " + alias);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }
}
