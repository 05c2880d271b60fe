/*
 * Field-less request to GetRejectReason that sends only the session token, with no signature or
 * body.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class GetRejectReason extends BaseApi<HttpService> {

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.GetRejectReason("GetRejectReason", getToken());
    }
}
