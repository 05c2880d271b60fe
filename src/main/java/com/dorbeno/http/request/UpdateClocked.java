/*
 * Builds the clock-in or clock-out request carrying position, address, state and remark. It is
 * sent through HttpService.UpdateClocked with the endpoint name, signature, token and body.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class UpdateClocked extends BaseApi<HttpService>{
    public double Lng;//	经度
    public double Lat;//	纬度
    public String Address;//		地址
    public int State;//			0 未打卡 1签到   2签退
    public String Remark;//		打卡备注

    /**
     * The argument order is lng, lat, address, remark, state, which differs from the field order,
     * so state is the last argument.
     */
    public UpdateClocked(double lng, double lat, String address, String remark, int state) {
        Lng = lng;
        Lat = lat;
        Address = address;
        State = state;
        Remark = remark;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.UpdateClocked("UpdateClocked",getSign(this),getToken(),creatBody(this));
    }

    @Override
    public Class getResCls() {
        return UpdateClocked.class;
    }
}
