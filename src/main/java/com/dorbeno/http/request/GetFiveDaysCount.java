/*
 * Field-less request to GetFiveDaysCount that sends only the session token, with no signature or
 * body.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class GetFiveDaysCount extends BaseApi<HttpService> {

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.GetFiveDaysCount("GetFiveDaysCount", getToken());
    }
}
