/*
 * Builds the request for the history detail of one work order, sending its number through
 * HttpService.ViewHistoryDetail with the endpoint name, signature and token.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class ViewHistoryDetail extends BaseApi<HttpService> {

    public String WorkOrderNo; //工单编号

    public ViewHistoryDetail(String WorkOrderNo) {
        this.WorkOrderNo = WorkOrderNo;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.ViewHistoryDetail("ViewHistoryDetail",getSign(this),getToken(),creatBody(this));
    }
}
