// Stand-in for NoHttp (not served by the registry): a request's URL and parameters; requests are posted.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
    }

    public Request<T> add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Request<T> add(String key, FileBinary value) {
        params.put(key, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Turns the response body into the request's result type.
     */
    public abstract T parseResponse(String body);
}
