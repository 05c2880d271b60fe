package com.dorbeno.network.listener;

import com.dorbeno.network.BaseApi;

/**
 * Supplies a BaseApi and a Class, and receives a request's successful result object.
 */
public interface TokenListener {
    BaseApi getApi() ;

    void RequestSuccess(Object t);

    Class getCls();

}
