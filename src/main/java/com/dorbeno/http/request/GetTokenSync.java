/*
 * Token request for synchronous use: getCall builds a Call to GetToken with a signature and body
 * but no token, while getObservable returns null.
 */
package com.dorbeno.http.request;

import com.dorbeno.common.utils.EncryptUtil;
import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

import retrofit2.Call;

public class GetTokenSync extends BaseApi<HttpService> {
	public String UserName;
	public String Password;

	public GetTokenSync() {
	}

	public GetTokenSync(String UserName, String Password) {
		this.UserName = UserName;
		setPassword(Password);
	}

	/**
	 * Stores the encryptPsd result, not the text passed in; the two-argument constructor also goes
	 * through here.
	 */
	public void setPassword(String Password) {
		this.Password = EncryptUtil.encryptPsd(Password);
	}

	@Override
	public Call getCall(HttpService retrofit) {
		return retrofit.GetTokenSync("GetToken", getSign(this), creatBody(this));
	}

	@Override
	public Observable getObservable(HttpService retrofit) {
		return null;
	}
}
