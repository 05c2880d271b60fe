/*
 * Declares the Retrofit services: two SOAP POSTs whose body is an envelope string built
 * beforehand, and a streaming GET of any URL.
 */
package com.dorbeno.network;

import com.dorbeno.network.api.result.BaseSoupResult;
import com.dorbeno.network.demo.OperatorBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ServiceInterface {

    @POST("AppService.asmx")
    @Headers({HttpConstant.SOAP_CONTENT, HttpConstant.SOAPACTION_NAME_SPACE + HttpConstant.SOAP_METHOD_CHECK_VERSON})
    Observable<BaseSoupResult> checkVersion(@Body String body);//版本更新

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    String METHOD_LOGIN="Login";
    /**
     * This SOAPAction uses a different namespace from checkVersion's header.
     */
    @POST("PhoneService.asmx")
    @Headers({HttpConstant.SOAP_CONTENT, "SOAPAction: http://tempuri.org/"+METHOD_LOGIN})
    Observable<List<OperatorBean>> login(@Body String body);//登录
}
