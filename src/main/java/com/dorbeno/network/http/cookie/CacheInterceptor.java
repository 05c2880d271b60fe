/*
 * An OkHttp interceptor hook for the client's request chain; it reads the current request from the
 * chain.
 */
package com.dorbeno.network.http.cookie;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        chain.request();
        return null;
    }
}
