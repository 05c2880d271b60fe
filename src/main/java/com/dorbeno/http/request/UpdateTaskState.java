/*
 * Builds the request that changes a task's state to submitted (COMMIT, 1) or voided (CANCLE, -1),
 * with an optional remark, sent through HttpService.UpdateTaskState.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

/**
 * 更新任务状态
 */
public class UpdateTaskState extends BaseApi<HttpService> {
    public static final int COMMIT =1;// 提交
    public static final int CANCLE = -1;// 作废
    public String TaskDetailNo; //任务编号

    public int TaskState; //状态 1:提交

    public String Remark = ""; //备注

    /**
     * TaskState keeps its default of 0, which matches neither constant, until setIsCancle is
     * called.
     */
    public UpdateTaskState(String TaskDetailNo) {
        this.TaskDetailNo = TaskDetailNo;
    }

    public UpdateTaskState(String TaskDetailNo, int Type) {
        this.TaskDetailNo = TaskDetailNo;
        this.TaskState = Type;
    }

    /**
     * Replaces the empty-string default, so passing null stores null.
     */
    public UpdateTaskState(String TaskDetailNo, int Type, String Remark) {
        this.TaskDetailNo = TaskDetailNo;
        this.TaskState = Type;
        this.Remark = Remark;
    }

    public void setIsCancle(boolean isCancle) {
        TaskState = isCancle ? CANCLE : COMMIT;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.UpdateTaskState("UpdateTaskState", getSign(this), getToken(), creatBody(this));
    }
}
