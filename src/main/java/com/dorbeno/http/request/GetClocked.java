/*
 * Request for the clocked-in state: it has no fields, sends an empty sign and no body, only the
 * token, and expects GetClockedRes.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.http.result.GetClockedRes;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class GetClocked extends BaseApi<HttpService> {

	@Override
	public Observable getObservable(HttpService retrofit) {
		return retrofit.GetClocked("GetClocked", "", getToken());
	}

	@Override
	public Class getResCls() {
		return GetClockedRes.class;
	}
}
