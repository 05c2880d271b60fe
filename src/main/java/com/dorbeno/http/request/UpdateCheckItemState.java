/*
 * Builds the request that sets the status of one check item within a task. getObservable passes
 * the endpoint name with getSign(this), getToken() and creatBody(this) to
 * HttpService.UpdateCheckItemState.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

/**
 * 更新检查项状态
 */
public class UpdateCheckItemState extends BaseApi<HttpService> {

    public String TaskDetailNo; //任务详细编号

    public int ItemId; //检查项编号

    public int CheckStatus; //检查项目状态编号

    public String Remark;//备注

    public UpdateCheckItemState (String TaskDetailNo,int ItemId,int CheckStatus,String Remark){
        this.TaskDetailNo = TaskDetailNo;
        this.ItemId=ItemId;
        this.CheckStatus=CheckStatus;
        // A null Remark leaves the field at its default of null.
        if (Remark!=null)
        this.Remark=Remark;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.UpdateCheckItemState("UpdateCheckItemState",getSign(this),getToken(),creatBody(this));
    }
}
