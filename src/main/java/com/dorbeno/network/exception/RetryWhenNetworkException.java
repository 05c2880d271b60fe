/*
 * retryWhen handler that resubscribes the failed source after a token refresh for TokenException,
 * or after a delay for connection and timeout errors. It allows up to count retries in total, and
 * anything else is passed on as the error.
 */
package com.dorbeno.network.exception;

import com.dorbeno.network.http.HttpManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 由于网络请求数据可能会失败，需要进行重试操作，默认的重试次数为1次，重试延迟1s。
 */
public class RetryWhenNetworkException implements Function<Observable<Throwable>, ObservableSource<Long>> {
    private int count = 1;
    private long delay = 1000;

    /**
     * One counter is shared by both retry kinds, so an instance belongs to one chain. With count
     * 1, a token retry followed by a timeout ends in an error.
     */
    int currentIndex = 0;

    public RetryWhenNetworkException() {

    }

    public RetryWhenNetworkException(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    @Override
    public ObservableSource apply(Observable<Throwable> objectObservable) throws Exception {
        return objectObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                if (throwable instanceof TokenException) {
                    // The post-increment advances even when the check fails. A TokenException that
                    // fails the check falls through, is not a network type, and so reaches the
                    // error branch.
                    if (currentIndex++ < count) {
                        // Runs synchronously before the retry is signalled.
                        HttpManager.getInstance().getToken();
                        // Any emitted item triggers resubscription at once.
                        return Observable.just("");
                    }
                }
                if (throwable instanceof ConnectException
                        || throwable instanceof SocketTimeoutException
                        || throwable instanceof TimeoutException) {
                    if (currentIndex++ < count) {
                        // Emits once after delay milliseconds (1000 by default), which triggers
                        // the resubscription.
                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                    }
                }

                return Observable.error(throwable);
            }
        });
    }
}
