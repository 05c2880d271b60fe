/*
 * An OkHttp interceptor that passes each request down the chain unchanged and rethrows any failure
 * after printing its stack trace. It keeps the context and error-message flag given at
 * construction. It also has a helper that parses a response body as BaseRes JSON and tests its
 * Code against ResultCode.TOKEN_ERR.
 */
package com.dorbeno.network.http.cookie;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.exception.ResultCode;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {

    private Context context;
    private boolean isShowErrorMsg = true;

    public TokenInterceptor(Context context, boolean isShowErrorMsg) {
        this.context = context;
        this.isShowErrorMsg = isShowErrorMsg;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        try {
            // The response is returned as received; no header or body is changed here.
            response = chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return response;
    }

    /**
     * 根据Response，判断Token是否失效
     */
    private boolean isTokenExpired(Response response) throws IOException {
        // Reading the body's source to the end consumes the buffered bytes, so the same response
        // body is not available for a second full read afterwards.
        BufferedSource source = response.body().source();
        // bomAwareCharset takes the charset from a byte-order mark when the body starts with one,
        // and otherwise uses UTF-8.
        String s = source.readString(Util.bomAwareCharset(source, Util.UTF_8));
        BaseRes baseReponse = JSON.parseObject(s, BaseRes.class);
        // A null parse result counts as not expired; only a Code equal to TOKEN_ERR's code returns
        // true.
        return baseReponse != null && ResultCode.TOKEN_ERR.code == baseReponse.Code;
    }

    private String getNewToken(String oldToken) throws IOException {
        return null;
    }
}
