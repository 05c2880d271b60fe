/*
 * Login request whose Password field holds the encryptPsd result; getObservable calls GetToken
 * with a signature and body but an empty token, and getResCls reports this class.
 */
package com.dorbeno.http.request;

import com.dorbeno.common.utils.EncryptUtil;
import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class LoginGetToken extends BaseApi<HttpService> {
    public String UserName;
    public String Password;

    public LoginGetToken() {
    }

    public LoginGetToken(String userName, String psd) {
        UserName = userName;
        setPassword(psd);
    }

    /**
     * The constructor routes through here, so the raw password text is not stored.
     */
    public void setPassword(String psd) {
        Password = EncryptUtil.encryptPsd(psd);
    }

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.GetToken("GetToken", getSign(this), "", creatBody(this));
    }

    @Override
    public Class getResCls() {
        return LoginGetToken.class;
    }

}
