/*
 * Paged clock-in list request, defaulting to page 1 of 20 and an empty date unless one is passed
 * in; it is signed, carries the token and a body from these fields, and expects GetClockedListRes.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.http.result.GetClockedListRes;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class GetClockedList extends BaseApi<HttpService> {
    public int CurrentPage = 1;
    public int PageSize = 20;
    public String Date = "";

    public GetClockedList() {
    }

    public GetClockedList(String date) {
        this.Date = date;
    }

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.GetClockedList("GetClockedList", getSign(this), getToken(), creatBody(this));
    }

    @Override
    public Class getResCls() {
        return GetClockedListRes.class;
    }

}
