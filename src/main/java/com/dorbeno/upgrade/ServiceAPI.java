/*
 * Retrofit endpoints. checkVersion posts a SOAP XML body to AppService.asmx, relative to the base
 * URL. download streams the body from any absolute URL without buffering it all in memory.
 */
package com.dorbeno.upgrade;

import com.dorbeno.network.api.result.BaseSoupResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ServiceAPI {
    @Headers({"Content-Type: text/xml;charset=UTF-8", "SOAPAction: http://www.vendor.example/CheckAppVersion"})
    @POST("AppService.asmx")
    Observable<BaseSoupResult> checkVersion(@Body String body);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);


}
