// Stand-in for NoHttp (not served by the registry): string requests run on OkHttp through the
// configured executor, with callbacks on the main thread.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class NoHttp {
    private static InitializationConfig config;
    private static RequestQueue queue;

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
    }

    public static InitializationConfig getInitializeConfig() {
        if (config == null) {
            throw new IllegalStateException("Please invoke NoHttp.initialize(InitializationConfig) first");
        }
        return config;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}
