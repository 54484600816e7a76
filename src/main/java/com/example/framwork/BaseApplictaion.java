/*
 * Application subclass that, on process start, enables multidex, then stores itself in a static
 * field returned by get(), configures NoHttp on an OkHttp executor with shared timeouts,
 * initializes Joda-Time, and registers a Glide loader for nine-grid image views.
 */
package com.example.framwork;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.SparseLongArray;

import com.example.framwork.glide.NineGridGlideLoader;
import com.example.framwork.widget.ninegrid.NineGridView;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;

import net.danlew.android.joda.JodaTimeAndroid;

public class BaseApplictaion extends Application {
    /**
     * 20000 ms, used as both the connection and the read timeout.
     */
    private final int TIME_OUT = 1000 * 20;
    /**
     * Stays null until onCreate runs, so get() returns null if called earlier.
     */
    private static Application _instance;
    public static SparseLongArray timeMap;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so classes from secondary dex files can load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _instance=this;
        initNohttp();
        JodaTimeAndroid.init(this);
        //设置九宫格全局加载器
        NineGridView.setImageLoader(new NineGridGlideLoader());
    }

    public static Application get() {
        return _instance;
    }
    private void initNohttp() {
        InitializationConfig config = InitializationConfig.newBuilder(this)
                // 全局连接服务器超时时间，单位毫秒。
                .connectionTimeout(TIME_OUT)
                // 全局等待服务器响应超时时间，单位毫秒。
                .readTimeout(TIME_OUT)
                .networkExecutor(new OkHttpNetworkExecutor())
                .build();
        NoHttp.initialize(config);
    }
}
