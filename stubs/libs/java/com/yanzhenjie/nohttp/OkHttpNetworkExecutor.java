// Stand-in for NoHttp (not served by the registry): the executor that sends requests with OkHttp,
// as a form post, or as multipart when a file is attached.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every request is sent as a POST and its body text is returned, throwing on non-2xx statuses;
 * NoHttp's executor returns the open connection instead.
 */
public class OkHttpNetworkExecutor implements NetworkExecutor {
    private OkHttpClient client;

    @Override
    public String execute(Request<?> request, int connectTimeout, int readTimeout) throws Exception {
        synchronized (this) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                        .build();
            }
        }
        okhttp3.Request post = new okhttp3.Request.Builder().url(request.getUrl()).post(body(request.getParams())).build();
        try (Response response = client.newCall(post).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body() == null ? "" : response.body().string();
        }
    }

    private RequestBody body(Map<String, Object> params) {
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof FileBinary;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof FileBinary) {
                FileBinary file = (FileBinary) e.getValue();
                parts.addFormDataPart(e.getKey(), file.getFile().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getFile()));
            } else {
                parts.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return parts.build();
    }
}
