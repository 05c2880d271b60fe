/*
 * Holds a single Retrofit instance, created lazily, and hands out service proxies from it. The
 * client has fixed 10-second connect and read timeouts and BASIC logging. Bodies go through
 * HtmlConverterFactory, and the RxJava2 adapter lets service methods return Observables.
 */
package com.dorbeno.network;

import com.dorbeno.network.converter.HtmlConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitGenerator {

    /**
     * Relative paths such as "AppService.asmx" are resolved against this base URL, which Retrofit
     * requires to end with "/".
     */
    private final String BASE_URL="https://203.0.113.1:15419/";

    private final Retrofit mRetrofit;

    private RetrofitGenerator() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .interceptors()
                .add(loggingInterceptor);

        OkHttpClient okHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(HtmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization makes that single construction thread-safe.
     */
    private static class SingletonHolder {
        private static final RetrofitGenerator INSTANCE = new RetrofitGenerator();
    }

    public static RetrofitGenerator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * All proxies returned here share the one OkHttp client and its settings.
     */
    public <T> T create(Class<T> clz) {
        return mRetrofit.create(clz);
    }
}
