/*
 * Request carrying a task detail number, an electronic signature value and longitude/latitude;
 * getObservable sends it to CheckSignature with the getSign value, the session token and a body
 * built from this object.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class CheckSignature extends BaseApi<HttpService> {
	public String TaskDetailNo;
	public String EleSignature;
	public double Lng;
	public double Lat;

	public CheckSignature(String TaskDetailNo, String EleSignature, double Lng, double Lat) {
		this.TaskDetailNo = TaskDetailNo;
		this.EleSignature = EleSignature;
		this.Lng = Lng;
		this.Lat = Lat;
	}

	@Override
	public Observable getObservable(HttpService retrofit) {
		return retrofit.CheckSignature("CheckSignature", getSign(this), getToken(), creatBody(this));
	}
}
