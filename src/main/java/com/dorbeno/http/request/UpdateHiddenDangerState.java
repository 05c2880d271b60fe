/*
 * Builds the request that updates the rectification state of one hidden danger for a task check
 * item. Every constructor argument is stored unchanged, and getObservable sends the instance
 * through HttpService.UpdateHiddenDangerState with the endpoint name, signature and token.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

/**
 * 更新安全隐患状态
 */
public class UpdateHiddenDangerState extends BaseApi<HttpService> {

    public String TaskDetailNo; //任务详细编号
    public int ItemId;//	检查项编号
    public int HiddenDangerId;//	安全隐患id
    public int ImproveStatus;//	整改状态 0未整改 1整改后
    public String ImproveImageUrl;//	整改图片url，上传的图片数量以以逗号间隔
    public String Ascription;//	所属排序
    public String Remark;//	备注，可以为空

    /**
     * No argument is checked or defaulted, so a null remark or image url stays null.
     */
    public UpdateHiddenDangerState(String TaskDetailNo, int ItemId, int HiddenDangerId, int ImproveStatus, String ImproveImageUrl, String Ascription, String Remark) {
        this.TaskDetailNo = TaskDetailNo;
        this.ItemId = ItemId;
        this.HiddenDangerId = HiddenDangerId;
        this.ImproveStatus = ImproveStatus;
        this.ImproveImageUrl = ImproveImageUrl;
        this.Ascription = Ascription;
        this.Remark = Remark;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.UpdateHiddenDangerState("UpdateHiddenDangerState", getSign(this), getToken(), creatBody(this));
    }
}
