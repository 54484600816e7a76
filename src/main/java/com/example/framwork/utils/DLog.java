/*
 * Passes messages straight through to Log at debug level.
 */
package com.example.framwork.utils;

import android.util.Log;

public class DLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
