// Stand-in for NoHttp (not served by the registry): sends one request and returns the body.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;

public interface NetworkExecutor {
    /**
     * Returns the response body; throws on a network error or a non-2xx HTTP status.
     */
    String execute(Request<?> request, int connectTimeout, int readTimeout) throws Exception;
}
