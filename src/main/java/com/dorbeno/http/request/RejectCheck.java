/*
 * Signed request rejecting a check for one task detail with a reason id; ReasonName and
 * OtherReason start as empty text, not null.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class RejectCheck extends BaseApi<HttpService> {
    public int ReasonId;
    public String ReasonName = "";
    public String OtherReason = "";
    public String TaskDetailNo;
    public RejectCheck(int ReasonId, String TaskDetailNo) {
        this.ReasonId = ReasonId;
        this.TaskDetailNo = TaskDetailNo;
    }
    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.RejectCheck("RejectCheck", getSign(this), getToken(), creatBody(this));
    }
}
