// Stand-in for NoHttp (not served by the registry): the global timeouts and network executor.
package com.yanzhenjie.nohttp;

import android.content.Context;

/**
 * A missing executor falls back to OkHttp here, where NoHttp defaults to URLConnection; newBuilder
 * ignores its context.
 */
public final class InitializationConfig {
    private final int connectTimeout;
    private final int readTimeout;
    private final NetworkExecutor networkExecutor;

    private InitializationConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        networkExecutor = builder.networkExecutor == null ? new OkHttpNetworkExecutor() : builder.networkExecutor;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public NetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    public static final class Builder {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private NetworkExecutor networkExecutor;

        public Builder connectionTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Builder networkExecutor(NetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
