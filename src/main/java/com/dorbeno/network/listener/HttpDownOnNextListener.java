/*
 * Callbacks for a download's life: start, each result, progress as bytes read against total
 * length, pause, stop, completion and failure.
 */
package com.dorbeno.network.listener;

public interface HttpDownOnNextListener<T> {

    /**
     * 成功后回调方法
     */
    void onNext(T o);
    /**
     * 开始
     */
    void onStart();
    /**
     * 完成
     */
    void onComplete();
    /**
     * 失败
     */
    void onError(Throwable e);

    /**
     * 停止下载
     */
    void onStop();

    /**
     * 暂停
     */
    void onPuase();

    /**
     * 正在下载
     */
    void updateProgress(long readLength, long countLength);

}
