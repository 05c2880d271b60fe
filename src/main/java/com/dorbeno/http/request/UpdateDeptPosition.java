/*
 * Builds the position upload request, holding a longitude, a latitude and a community number. The
 * setters let one instance be changed and sent again through HttpService.UpdateDeptPosition.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

/**
 * 上传定位
 */
public class UpdateDeptPosition extends BaseApi<HttpService> {
    public double Lng; //经度

    public double Lat; //纬度

    public String CommunityId;//社区编号

    public UpdateDeptPosition(double Lng, double Lat, String CommunityId) {
        this.Lng = Lng;
        this.Lat = Lat;
        this.CommunityId = CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    /**
     * Takes latitude first, the reverse of the constructor, which takes longitude first.
     */
    public void setLatLng(double lat, double lng) {
        Lng = lng;
        Lat = lat;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.UpdateDeptPosition("UpdateDeptPosition",getSign(this),getToken(),creatBody(this));
    }

}
