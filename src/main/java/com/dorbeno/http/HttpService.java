/*
 * Declares the Retrofit endpoints of the check app's server. UploadImg posts to its own upload
 * path; every other method posts to one shared path, so the Method header value alone picks the
 * server operation and must match the method called. The caller supplies the JSON body and its
 * Sign. Most methods return an Observable; GetTokenSync returns a Call. Each reply is parsed into
 * the declared class, so calls that return BaseRes give back only the fields BaseRes declares.
 */
package com.dorbeno.http;

import com.dorbeno.http.result.GetClockedListRes;
import com.dorbeno.http.result.GetClockedRes;
import com.dorbeno.http.result.GetFiveDaysCountRes;
import com.dorbeno.http.result.GetRejectReasonRes;
import com.dorbeno.http.result.GetTaskAddressRes;
import com.dorbeno.http.result.GetTaskListRes;
import com.dorbeno.http.result.GetTokenRes;
import com.dorbeno.http.result.ImageUploadRes;
import com.dorbeno.http.result.QueryCheckPlanListRes;
import com.dorbeno.http.result.QueryHistoryListRes;
import com.dorbeno.http.result.QueryTaskPlanedRes;
import com.dorbeno.http.result.QueryTaskUnPlanedRes;
import com.dorbeno.http.result.UpdateClockedRes;
import com.dorbeno.http.result.UpdateTaskStateRes;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.http.result.ViewHistoryDetailRes;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.HttpConstant;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * 服务端接口: every JSON call is a POST to checkappapi.ashx, told apart by the Method header and
 * signed by the Sign header (md5 of the body); the reply is the call's Res class.
 */
public interface HttpService {

    /**
     * The Token parameter is kept even for login; Retrofit leaves out a header whose value is
     * null, so a caller with no token yet can pass null.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<GetTokenRes> GetToken(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                     @Header(HttpConstant.Token) String token, @Body RequestBody body);//登录

    /**
     * Returns a Call, which can be run with execute() outside any Rx chain, so a new token can be
     * fetched in place; unlike GetToken it sends no Token header.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Call<GetTokenRes> GetTokenSync(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                   @Body RequestBody body);//刷新token

    /**
     * Like each Observable method here, nothing is sent until the Observable is subscribed, and
     * each new subscription sends the request again.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<GetTaskListRes> GetTaskList(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                           @Header(HttpConstant.Token) String token, @Body RequestBody body);//任务列表

    /**
     * The Sign covers this exact body, so the body must not be changed after the Sign is made or
     * the two no longer agree.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<GetTaskAddressRes> GetTaskAddress(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                 @Header(HttpConstant.Token) String token, @Body RequestBody body);//任务的小区楼栋

    /**
     * QueryTaskUnPlaned and the next method take the same parameters and differ only in the Method
     * value and the reply class. Passing the other one's Method string would parse one reply into
     * the other class.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<QueryTaskUnPlanedRes> QueryTaskUnPlaned(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                       @Header(HttpConstant.Token) String token, @Body RequestBody body);//未排班用户

    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<QueryTaskPlanedRes> QueryTaskPlaned(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                   @Header(HttpConstant.Token) String token, @Body RequestBody body);//已排班用户

    /**
     * Scheduling is written here, and the reply has no class of its own, so its outcome is read
     * from BaseRes.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> UpdateTaskPlane(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                        @Header(HttpConstant.Token) String token, @Body RequestBody body);//排班

    /**
     * The filters travel in the signed body; the reply is parsed into QueryCheckPlanListRes.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<QueryCheckPlanListRes> QueryCheckPlanList(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                         @Header(HttpConstant.Token) String token, @Body RequestBody body);//当日计划

    /**
     * Sends neither a body nor a Sign, so the Method and Token headers alone make up the request.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<GetFiveDaysCountRes> GetFiveDaysCount(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Token) String token);//五日统计

    /**
     * The reply class ViewCheckDetailRes holds the detail that the following item updates then
     * change.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<ViewCheckDetailRes> ViewCheckDetail(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                   @Header(HttpConstant.Token) String token, @Body RequestBody body);//检查明细

    /**
     * This call and the three after it share one shape: signed body in, BaseRes out; only the
     * Method value tells them apart.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> UpdateCheckItemState(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                             @Header(HttpConstant.Token) String token, @Body RequestBody body);//检查项状态

    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> UpdateCheckItemHiddenDanger(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                    @Header(HttpConstant.Token) String token, @Body RequestBody body);//检查项隐患

    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> deleteDanger(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                     @Header(HttpConstant.Token) String token, @Body RequestBody body);//删除检查项隐患

    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> UpdateCheckItemKeyPosition(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                   @Header(HttpConstant.Token) String token, @Body RequestBody body);//关键位置

    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> UpdateHiddenDangerState(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                @Header(HttpConstant.Token) String token, @Body RequestBody body);//隐患整改

    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> CheckSignature(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                       @Header(HttpConstant.Token) String token, @Body RequestBody body);//签名

    /**
     * Unlike the BaseRes updates around it, this call has its own reply class, UpdateTaskStateRes.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<UpdateTaskStateRes> UpdateTaskState(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                   @Header(HttpConstant.Token) String token, @Body RequestBody body);//提交或作废

    /**
     * Like GetFiveDaysCount, sends no body and no Sign, only the Method and Token headers.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<GetRejectReasonRes> GetRejectReason(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Token) String token);//拒检原因

    /**
     * RejectCheck and WorstVisit both answer with BaseRes; their request data goes in the signed
     * body.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> RejectCheck(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                    @Header(HttpConstant.Token) String token, @Body RequestBody body);//拒绝安检

    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> WorstVisit(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                   @Header(HttpConstant.Token) String token, @Body RequestBody body);//到访不遇

    /**
     * This call and ViewHistoryDetail form a pair: the list reply is QueryHistoryListRes and the
     * detail reply is ViewHistoryDetailRes.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<QueryHistoryListRes> QueryHistoryList(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                     @Header(HttpConstant.Token) String token, @Body RequestBody body);//历史工单

    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<ViewHistoryDetailRes> ViewHistoryDetail(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                       @Header(HttpConstant.Token) String token, @Body RequestBody body);//历史工单明细

    /**
     * Has no body, so the headers alone make up the request, yet a Sign header is still sent.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<GetClockedRes> GetClocked(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                         @Header(HttpConstant.Token) String token);//当日打卡状态

    /**
     * The range of records asked for travels in the signed body; the reply class is
     * GetClockedListRes.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<GetClockedListRes> GetClockedList(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                                 @Header(HttpConstant.Token) String token, @Body RequestBody body);//打卡记录

    /**
     * Has its own reply class, UpdateClockedRes, rather than BaseRes.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<UpdateClockedRes> UpdateClocked(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                               @Header(HttpConstant.Token) String token, @Body RequestBody body);//打卡

    /**
     * Answers with BaseRes only; the position data goes in the signed body.
     */
    @POST(HttpConstant.HTTP_SECOND_URL)
    Observable<BaseRes> UpdateDeptPosition(@Header(HttpConstant.Method) String method, @Header(HttpConstant.Sign) String sign,
                                           @Header(HttpConstant.Token) String token, @Body RequestBody body);//小区定位

    /**
     * The map keys carry the part name and file name ("files\";filename=\"a.jpg").
     */
    @Multipart
    @POST(HttpConstant.HTTP_upload_URL)
    Observable<ImageUploadRes> UploadImg(@Header(HttpConstant.Token) String token, @Header(HttpConstant.Method) String method,
                                         @PartMap Map<String, RequestBody> files);//图片上传
}
