/*
 * Builds the request for one task's check details, with a flag saying whether the check starts,
 * sent through HttpService.ViewCheckDetail.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

/**
 * 任务检查明细
 */
public class ViewCheckDetail extends BaseApi<HttpService> {

    public static final int START =1;
    public static final int UNSTART =0;
    public String TaskDetailNo; //任务编号
    /**
     * Defaults to UNSTART (0). Only the two-argument constructor changes it, and it accepts any
     * int, not just START or UNSTART.
     */
    public int IsCreate =UNSTART ;//是否开始

    public ViewCheckDetail(String TaskDetailNo) {
        this.TaskDetailNo = TaskDetailNo;
    }

    public ViewCheckDetail(String TaskDetailNo, int isCreate) {
        this.TaskDetailNo = TaskDetailNo;
        IsCreate = isCreate;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.ViewCheckDetail("ViewCheckDetail",getSign(this),getToken(),creatBody(this));
    }
}
