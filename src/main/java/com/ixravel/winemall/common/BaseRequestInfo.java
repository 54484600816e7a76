package com.ixravel.winemall.common;

import android.content.Context;

import com.example.framwork.baseapp.BaseAppConfig;
import com.ixravel.winemall.AppApplication;
import com.ixravel.winemall.model.UserInfo;

import java.util.HashMap;

/**
 * Starts every request's parameters: the endpoint path and, for calls that need login, the
 * signed-in user's token and user_id.
 */
public class BaseRequestInfo {
    private static BaseRequestInfo instance;
    private final AppApplication application;

    private BaseRequestInfo(Context context) {
        application = (AppApplication) context.getApplicationContext();
    }

    public static synchronized BaseRequestInfo getInstance(Context context) {
        if (instance == null) {
            instance = new BaseRequestInfo(context);
        }
        return instance;
    }

    /**
     * A new map each call; callers add their own fields.
     */
    public HashMap<String, Object> getRequestInfo(String path, boolean needToken) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(BaseAppConfig.KEY_PATH, path);
        map.put(BaseAppConfig.KEY_NEED_TOKEN, needToken);
        UserInfo user = application.getUserInfo();
        if (needToken && user != null) {
            map.put(BaseAppConfig.KEY_TOKEN, user.token);
            map.put("user_id", user.user_id);
        }
        return map;
    }
}
