package com.dorbeno.network.listener;

/**
 * Sink for short messages shown to the user; ProgressSubscriber routes error text here.
 */
public interface ToastDisplayer {
    void showToast(String msg);
}
