// Stand-in for Qiyu Unicorn (not served by the registry): customer-service entry; keeps the user and shows a dialog instead of a chat.
package com.qiyukf.unicorn.api;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Unicorn {

    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        String message = "在线客服（替身）\n用户：" + userName()
                + (source != null && source.title != null ? "\n来自：" + source.title : "")
                + "\n此处无法发送消息。";
        // H5 pages call in from their JavaScript thread; the dialog is shown on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show());
    }

    // The "real_name" entry of the stored user's data, else the user id, else a visitor.
    private static String userName() {
        if (userInfo == null) {
            return "访客";
        }
        if (userInfo.data != null) {
            try {
                JSONArray items = new JSONArray(userInfo.data);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if ("real_name".equals(item.optString("key"))) {
                        return item.optString("value");
                    }
                }
            } catch (JSONException ignored) {
                // Not a JSON array: fall back to the id.
            }
        }
        return userInfo.userId != null ? userInfo.userId : "访客";
    }
}
