/*
 * Downloads one file per call to a local path and reports progress to the caller's listener.
 * startDown builds a fresh OkHttp client whose network interceptor wraps each response body in
 * DownloadResponseBody. Because of that wrapper, the bytes that save reads on the io thread are
 * counted and passed to the main thread as updateProgress. Retrofit calls ServiceAPI.download with
 * the url, the map step writes the body to disk, and the result events come back on the main
 * thread. Apart from its single instance, the class keeps no state between downloads.
 */
package com.dorbeno.network.downlaod;

import com.dorbeno.network.downlaod.DownLoadListener.DownloadProgressListener;
import com.dorbeno.network.downlaod.DownLoadListener.DownloadResponseBody;
import com.dorbeno.network.listener.HttpDownOnNextListener;
import com.dorbeno.upgrade.ServiceAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Downloads files through ServiceAPI.download. Process-wide singleton.
 */
public class HttpDownManager {
    /**
     * Seconds allowed for opening the connection; the other timeouts keep OkHttp's defaults.
     */
    private static final int CONNECT_TIMEOUT = 15;

    private HttpDownManager() {
    }

    public static HttpDownManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Downloads the info's url to its save path (its folder is created) on an io thread. The
     * listener gets onStart at once, then updateProgress(bytes read, total length) as the bytes
     * come, then onNext(info) and onComplete, or onError; all on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void startDown(DownInfo info) {
        HttpDownOnNextListener listener = info.getListener();
        // The done flag is ignored: every read, the final one included, posts an updateProgress to
        // the main thread.
        DownloadProgressListener progressListener = (byteRead, countLength, done) ->
                AndroidSchedulers.mainThread().scheduleDirect(() -> listener.updateProgress(byteRead, countLength));
        // Because the wrapper is added as a network interceptor, the counted body is the one
        // Retrofit hands to the map step.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new DownloadResponseBody(response.body(), progressListener))
                            .build();
                })
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // The url is absolute (@Url), so the base only has to be a valid one: its server's root.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(HttpUrl.parse(info.getUrl()).resolve("/"))
                .build();
        // onStart runs on the thread that called startDown, before the request is made.
        listener.onStart();
        // subscribeOn moves both the request and the save to an io thread, and the whole body is
        // on disk before the info is passed on.
        retrofit.create(ServiceAPI.class).download(info.getUrl())
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    // If saving throws, the IOException goes to onError and onNext is not called.
                    save(body, new File(info.getSavePath()));
                    return info;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DownInfo downInfo) {
                        listener.onNext(downInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        listener.onComplete();
                    }
                });
    }

    private static void save(ResponseBody body, File file) throws IOException {
        // getParentFile is null for a bare file name, so the save path must contain a folder part.
        file.getParentFile().mkdirs();
        // try-with-resources closes both streams even when a read or write fails, and closing the
        // input stream also releases the response body.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static class SingletonHolder {
        /**
         * The holder class creates the instance on the first getInstance call, and Java class
         * initialization makes that creation thread-safe.
         */
        private static final HttpDownManager INSTANCE = new HttpDownManager();
    }
}
