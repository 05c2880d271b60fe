/*
 * Singleton that builds Retrofit clients per request and runs a batch of API objects through one
 * RxJava chain. Each unfinished api is requested on an IO thread, its response is checked for
 * error codes, and failures are retried through RetryWhenNetworkException. Collaborators
 * (listener, token supplier, network checker, dialog and toast displayers) are set through
 * chainable setters and are shared by all later requests. A token error triggers a synchronous
 * token fetch through getToken, after which the batch is replayed and only apis not yet marked
 * succeeded are requested again. Results and errors reach one lazily created ProgressSubscriber on
 * the main thread.
 */
package com.dorbeno.network.http;

import android.content.Context;
import android.util.Log;

import com.dorbeno.network.BaseApi;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.converter.HtmlConverterFactory;
import com.dorbeno.network.exception.ResultCode;
import com.dorbeno.network.exception.RetryWhenNetworkException;
import com.dorbeno.network.exception.TokenException;
import com.dorbeno.network.listener.DialogDisplayer;
import com.dorbeno.network.listener.HttpListener;
import com.dorbeno.network.listener.NetworChecker;
import com.dorbeno.network.listener.ProgressSubscriber;
import com.dorbeno.network.listener.ToastDisplayer;
import com.dorbeno.network.listener.TokenListener;
import com.dorbeno.network.listener.TokenSuppler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Held softly, so the garbage collector may clear it under memory pressure if nothing else
     * references the listener.
     */
    private SoftReference<HttpListener> onNextListener;
    TokenSuppler tokenSuppler;
    ProgressSubscriber observer;
    ToastDisplayer toastDisplayer;
    NetworChecker networChecker;
    DialogDisplayer dialogDisplayer;
    TokenListener tokenListener;

    private HttpManager() {

    }

    /**
     * Each setter stores its argument and returns the singleton so calls can be chained.
     */
    public HttpManager setListener(HttpListener onNextListener, TokenListener tokenListener) {
        this.onNextListener = new SoftReference<>(onNextListener);
        setTokenListener(tokenListener);
        return SingletonHolder.INSTANCE;
    }

    public HttpManager setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;
        return SingletonHolder.INSTANCE;
    }

    public HttpManager setTokenSuppler(TokenSuppler tokenSuppler) {
        this.tokenSuppler = tokenSuppler;
        return SingletonHolder.INSTANCE;
    }

    public HttpManager setNetWorkChecker(NetworChecker networChecker) {
        this.networChecker = networChecker;
        return SingletonHolder.INSTANCE;
    }

    public HttpManager setDialogDisplayer(DialogDisplayer dialogDisplayer) {
        this.dialogDisplayer = dialogDisplayer;
        return SingletonHolder.INSTANCE;
    }

    public HttpManager setToastDisplayer(ToastDisplayer toastDisplayer) {
        this.toastDisplayer = toastDisplayer;
        return SingletonHolder.INSTANCE;
    }

    public static HttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Hands the token supplier to the api when one is set, then lets the api turn the generated
     * service into its Observable.
     */
    public Observable simpleRequset(BaseApi observableApi) {
        if (tokenSuppler != null) {
            observableApi.setTokenSuppler(tokenSuppler);
        }
        return observableApi.getObservable(getRetrofit(null, observableApi));
    }


    /**
     * Reads tokenSuppler for the base URL, so a token supplier must be set whenever a token
     * listener is.
     */
    public void getToken() {
        if (tokenListener != null) {
            // A separate Gson-only Retrofit without a call adapter, because the token call is run
            // synchronously.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(getClient(null, tokenListener.getApi(), false))
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(tokenSuppler.baseURL().toString())
                    .build();

            Call call = tokenListener.getApi().getCall(retrofit.create(tokenListener.getCls()));
            try {
                // Blocks the calling thread; during a retry, that is the thread the retry handler
                // runs on.
                Response response = call.execute();

                tokenListener.RequestSuccess(response.body());
            } catch (IOException e) {
                // The failure is only printed, so the retry that called this still resubscribes.
                e.printStackTrace();

            }
        }

    }

    public void sequentialRequset(Context context, HttpListener onNextListener, BaseApi... observableApis) {
        // Passing null here also clears any token listener, so getToken does nothing until one is
        // set again.
        setListener(onNextListener, null);
        requset(observableApis);
    }

    public void sequentialRequset(BaseApi... observableApis) {

        requset(observableApis);
    }

    private void requset(BaseApi... observableApis) {

        // With no checker set, the request always proceeds; an unavailable network returns
        // silently after logging.
        if (networChecker != null && !networChecker.isAvailable()) {
            Log.e("requset", "Network is unAvailable! please check!");
            return;
        }
        // The whole array is replayed on every retry, which is why the filter skips apis already
        // marked succeeded.
        Observable.fromArray(observableApis)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<BaseApi>() {
                    @Override
                    public boolean test(BaseApi baseApi) throws Exception {
                        if (!baseApi.isSucceed) {
                            // An api that was already requested and does not allow retry fails the
                            // chain with a plain Exception. The retry handler does not retry that
                            // exception.
                            if (baseApi.isRequset && !baseApi.isNeedRetry) {
                                throw new Exception("time_out!");
                            }
                            baseApi.isRequset = true;
                            // Runs on the main thread because of the observeOn above, so the
                            // dialog can be shown from here.
                            getObserver().showProgressDialog();
                        }

                        return !baseApi.isSucceed;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseApi, ObservableSource<BaseApi>>() {
                    @Override
                    public ObservableSource<BaseApi> apply(final BaseApi baseApi) throws Exception {
                        // Zipping with a one-item source pairs the response with its api so the
                        // api can be marked succeeded. The zip ends after that single pair.
                        return simpleRequset(baseApi).zipWith(Observable.just(baseApi), new BiFunction<Object, BaseApi, Object>() {
                            @Override
                            public Object apply(Object o, BaseApi baseApi) throws Exception {
                                if (o instanceof BaseRes) {
                                    BaseRes result = (BaseRes) o;
                                    if (result != null) {
                                        // Thrown as TokenException so retryWhen refreshes the
                                        // token and replays the batch.
                                        if (result.Code == ResultCode.TOKEN_ERR.code) {
                                            throw new TokenException(ResultCode.TOKEN_ERR.msg);
                                        }
                                        if (result.Code == ResultCode.PARR_ERR.code
                                                || result.Code == ResultCode.SIGN_ERR.code
                                                || result.Code == ResultCode.TIME_OUT.code
                                                || result.Code == ResultCode.UNKONW_ERR.code) {

                                            // These codes fail the chain with a plain Exception,
                                            // which is not retried and reaches the subscriber's
                                            // error path.
                                            throw new Exception(result.Msg);
                                        }
                                    }
                                    // Only BaseRes responses mark success; other result types are
                                    // requested again if the batch is replayed.
                                    baseApi.isSucceed = true;
                                }
                                return o;
                            }
                        });
                    }
                })
                .retryWhen(new RetryWhenNetworkException())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver());
    }

    /**
     * Wraps an observable with network retry and subscription on the IO scheduler.
     */
    private ObservableTransformer applyChain() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable observable) {
                return observable.retryWhen(new RetryWhenNetworkException())
                        .subscribeOn(Schedulers.io());
            }
        };
    }

    private <T> T getRetrofit(Context context, BaseApi<T> observableApi) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(getClient(context, observableApi, true))
                .addConverterFactory(observableApi.isSoap ? HtmlConverterFactory.create() : GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BaseApi.baseUrl)
                .build();
        // The service interface is the first type argument of the api's direct generic superclass.
        // For example, an api extending BaseApi<FooService> yields FooService. An api class that
        // does not directly extend a parameterized type fails this cast.
        return retrofit.create((Class<T>) ((ParameterizedType) observableApi.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }


    private OkHttpClient getClient(Context context, BaseApi observableApi, boolean needInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(getHttpLoggingInterceptor());
        // Both timeouts come from the api, in seconds.
        builder.connectTimeout(observableApi.getConnectionTime(), TimeUnit.SECONDS);
        builder.readTimeout(observableApi.readTimeOut(), TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Log tag that both switches body logging on and labels each logged line.
     */
    private static final String HTTP_LOG_TAG = "请求体***返回体";

    private HttpLoggingInterceptor getHttpLoggingInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = Log.isLoggable(HTTP_LOG_TAG, Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(HTTP_LOG_TAG, "元数据 = " + message);
            }
        });
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }

    /**
     * Reuses one subscriber across all requests and refreshes its dialog displayer, toast
     * displayer and listener on each call, so later setter changes take effect.
     */
    private ProgressSubscriber getObserver() {
        if (observer == null) {
            observer = new ProgressSubscriber<>(toastDisplayer, onNextListener);
        }
        observer.setDialogDisplayer(dialogDisplayer);
        observer.setPara(toastDisplayer, onNextListener);
        return observer;
    }

    /**
     * The holder class defers creating the instance until first access, and class initialization
     * makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final HttpManager INSTANCE = new HttpManager();
    }
}
