/*
 * Builds the request that reports a plan date for one or more task detail numbers, sent through
 * HttpService.UpdateTaskPlane.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 任务确认上报
 */
public class UpdateTaskPlane extends BaseApi<HttpService> {

    public String PlanDate; //计划时间

    public ArrayList<String> TaskDetailNos; //任务编号 支持多选，传列表

    public UpdateTaskPlane(String PlanDate,ArrayList<String> TaskDetailNos){
        this.PlanDate = PlanDate;
        this.TaskDetailNos = TaskDetailNos;
        // Sets the inherited readTimeOutTime to 40 for instances of this request.
        readTimeOutTime = 40;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.UpdateTaskPlane("UpdateTaskPlane",getSign(this),getToken(),creatBody(this));
    }

    /**
     * Reports no result class to BaseApi.
     */
    @Override
    public Class getResCls() {
        return null;
    }
}
