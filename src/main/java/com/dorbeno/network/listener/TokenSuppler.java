package com.dorbeno.network.listener;

/**
 * Generic supplier of a value and a base URL, plus a consumer that accepts one value.
 */
public interface TokenSuppler<T> {


    public T supply();
    public T baseURL();
    void accept(T b);
}
