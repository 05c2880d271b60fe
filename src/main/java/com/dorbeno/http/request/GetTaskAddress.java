/*
 * Signed request for task addresses filtered by plan state, task number and date, sent with the
 * token and a body built from these fields.
 */
package com.dorbeno.http.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class GetTaskAddress extends BaseApi<HttpService> {
	/**
	 * The annotation only blocks deserialization into these constants. setIsPlan(true) sets
	 * PlanState to 3 and false to 2; the default is 2.
	 */
	@JSONField(deserialize = false)
	public final int PLANED = 3;
	@JSONField(deserialize = false)
	public final int UNPLAN = 2;
	public int PlanState = UNPLAN;
	public String TaskNo = "";
	public String Date = "";

	public GetTaskAddress() {
		super();
	}

	public GetTaskAddress(String taskNo) {
		super();
		TaskNo = taskNo;
	}

	public void setIsPlan(boolean isPlan) {
		this.PlanState = isPlan ? PLANED : UNPLAN;
	}

	@Override
	public Observable getObservable(HttpService retrofit) {
		return retrofit.GetTaskAddress("GetTaskAddress", getSign(this), getToken(), creatBody(this));
	}

	@Override
	public Class getResCls() {
		// Reports no response class.
		return null;
	}
}
