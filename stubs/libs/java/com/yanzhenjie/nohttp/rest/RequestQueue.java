// Stand-in for NoHttp (not served by the registry): runs requests on worker threads and hands the
// results to the listener on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * onStart runs on the calling thread, not the main thread as in NoHttp; requests cannot be
 * prioritised or cancelled.
 */
public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        listener.onStart(what);
        InitializationConfig config = NoHttp.getInitializeConfig();
        executor.execute(() -> {
            Response<T> response;
            try {
                String body = config.getNetworkExecutor().execute(request, config.getConnectTimeout(), config.getReadTimeout());
                response = new Response<>(request.parseResponse(body), null);
            } catch (Exception e) {
                response = new Response<>(null, e);
            }
            final Response<T> result = response;
            main.post(() -> {
                if (result.isSucceed()) {
                    listener.onSucceed(what, result);
                } else {
                    listener.onFailed(what, result);
                }
                listener.onFinish(what);
            });
        });
    }
}
