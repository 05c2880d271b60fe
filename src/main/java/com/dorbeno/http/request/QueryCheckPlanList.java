/*
 * Paged, signed query for check plans by community, date, building and keyword, with task type "0"
 * by default.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class QueryCheckPlanList extends BaseApi<HttpService> {
    public String CommunityId;
    public String Date;
    public String BuildingNo;
    public String KeyName;
    public int CurrentPage = 1;
    public int PageSize = 20;
    public String TaskType = "0";

    /**
     * Moving to the next page or back to page 1 also clears the inherited isSucceed flag.
     */
    public void nextPage() {
		CurrentPage += 1;
        super.isSucceed = false;
    }

    public void pageZero() {
		CurrentPage = 1;
        super.isSucceed = false;
    }

    public void setCommunityId(String communityId) {
         this.CommunityId = communityId;
    }

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.QueryCheckPlanList("QueryCheckPlanList", getSign(this), getToken(), creatBody(this));
    }

}
