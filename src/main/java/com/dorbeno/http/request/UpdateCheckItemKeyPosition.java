/*
 * Builds the request that updates the key positions of one check item within a task. The task and
 * item numbers come from the constructor, and getObservable hands the endpoint name,
 * getSign(this), getToken() and creatBody(this) to HttpService.UpdateCheckItemKeyPosition.
 * KeyPosition holds one position's id, its comma-separated image urls and an optional remark.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 更新施工项目进度
 */
public class UpdateCheckItemKeyPosition extends BaseApi<HttpService> {
    public String TaskDetailNo;//任务编号

    public int ItemId;//检查项编号

    /**
     * The constructor leaves this list null, and it stays null unless a caller assigns it.
     */
    public ArrayList<KeyPosition> KeyPositionList;//关键位置列表信息
    /**
     * * KeyPositionId  int        关键位置编号
     *  ImageUrl       string     关键位置图片url，上传的图片数量以以逗号间隔
     *  Remark         string     关键位置备注，可以为空
     */
    public UpdateCheckItemKeyPosition (String TaskDetailNo, int ItemId){
        this.TaskDetailNo = TaskDetailNo;
        this.ItemId = ItemId;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.UpdateCheckItemKeyPosition("UpdateCheckItemKeyPosition",getSign(this),getToken(),creatBody(this));
    }

    public static class KeyPosition {
        public int KeyPositionId;//关键位置编号
        public String ImageUrl;//关键位置图片url，上传的图片数量以以逗号间隔
        public String Remark;//关键位置备注，可以为空

        public KeyPosition(int keyPositionId,String imageUrl,String remark){
            this.KeyPositionId = keyPositionId;
            this.ImageUrl = imageUrl;
            this.Remark = remark;
        }
    }
}
