/*
 * Request to delete hidden-danger entries of one check item within a task detail; getObservable
 * posts a signed body with the token to DeleteCheckItemHiddenDanger, and getResCls reports this
 * class itself.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

public class DeleteCheckItemHd extends BaseApi<HttpService> {
    public String TaskDetailNo;
    public int ItemId;
    /**
     * Not set by the constructor; stays null unless assigned before the request is sent.
     */
    public List<HiddenDanger> hiddenDangerList;
    public static class HiddenDanger implements Serializable {
        public int HiddenDangerId ;
        public int ItemId;
        public HiddenDanger(int HiddenDangerId, int ItemId) {
            this.HiddenDangerId = HiddenDangerId;
            this.ItemId = ItemId;
        }
    }

    public DeleteCheckItemHd(String TaskDetailNo, int ItemId) {
        this.TaskDetailNo = TaskDetailNo;
        this.ItemId = ItemId;
    }

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.deleteDanger("DeleteCheckItemHiddenDanger", getSign(this), getToken(), creatBody(this));
    }

    @Override
    public Class getResCls() {
        return DeleteCheckItemHd.class;
    }
}
