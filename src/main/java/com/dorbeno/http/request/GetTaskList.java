/*
 * Paged, signed task-list request starting at page 1 with 20 per page.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class GetTaskList extends BaseApi<HttpService> {
	public int CurrentPage = 1;
	public int PageSize = 20;

	/**
	 * Both paging methods also clear the inherited isSucceed flag along with the page change.
	 */
	public void nextPage() {
		CurrentPage += 1;
		super.isSucceed = false;
	}

	public void pageZero() {
		CurrentPage = 1;
		super.isSucceed = false;
	}

	@Override
	public Observable getObservable(HttpService retrofit) {
		return retrofit.GetTaskList("GetTaskList", getSign(this), getToken(), creatBody(this));
	}

	@Override
	public Class getResCls() {
		return GetTaskList.class;
	}
}
