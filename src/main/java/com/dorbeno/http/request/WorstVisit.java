/*
 * Builds a visit report request with a task number, uploaded image urls, a position and a remark,
 * sent through HttpService.WorstVisit.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

import java.util.ArrayList;

public class WorstVisit extends BaseApi<HttpService> {
    public String TaskDetailNo; //任务编号

    public ArrayList<String> ImageUrls;//上传图片

    public double Lng; //经度

    public double Lat; //纬度

    public String Remark = ""; //备注，允许为空

    public WorstVisit(String TaskDetailNo, ArrayList<String> ImageUrls, double Lng, double Lat, String Remark){
        this.TaskDetailNo=TaskDetailNo;
        this.ImageUrls=ImageUrls;
        this.Lng=Lng;
        this.Lat=Lat;
        // A null remark keeps the empty-string default, so the field is never null after
        // construction.
        if (Remark!=null)
        this.Remark=Remark;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.WorstVisit("WorstVisit",getSign(this),getToken(),creatBody(this));
    }


}
