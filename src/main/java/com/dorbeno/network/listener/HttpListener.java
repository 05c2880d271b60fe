/*
 * Result callbacks one request reports to its caller: success, error, completion.
 */
package com.dorbeno.network.listener;

public interface HttpListener<T> {

    public void onError(Throwable e, String errorMsg);

    public void onSuccess(T s);

    public void onCompleted(String errorMsg);
}
