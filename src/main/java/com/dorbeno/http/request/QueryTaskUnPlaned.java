/*
 * Signed query for unplanned tasks of a community, building and task number, fetched in pages of
 * 2000 starting at page 1, with OrderType 0.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class QueryTaskUnPlaned extends BaseApi<HttpService> {
    public String CommunityId;
    public String BuildingNo;
    public int OrderType = 0;
    public String Doorplate="";
    public String TaskNo;
    public int CurrentPage = 1;
    public int PageSize = 2000;

    /**
     * @param communityId 小区id
     * @param buildingNo  楼栋编号
     * @param taskNo      任务单号
     */
    public QueryTaskUnPlaned(String communityId, String buildingNo, String taskNo) {
        setPara(communityId, buildingNo, taskNo);
    }

    public void setBuildingNo(String buildingNo) {
        // Removes the text used as OrderType.ALL's label, so choosing that option sends an empty
        // building number; a null argument throws.
        this.BuildingNo = buildingNo.replace("全部", "");
    }

    /**
     * Paging also clears the inherited isSucceed flag.
     */
    public void nextPage() {
        CurrentPage += 1;
        super.isSucceed = false;
    }

    public void pageZero() {
        CurrentPage = 1;
        super.isSucceed = false;
    }

    public void setPara(String communityId, String buildingNo, String taskNo) {
        this.CommunityId = communityId;
        setBuildingNo(buildingNo);
        this.TaskNo = taskNo;
    }

    /**
     * This overload turns the numeric id into text and leaves TaskNo as it was.
     */
    public void setPara(int communityId, String buildingNo) {
        this.CommunityId = communityId + "";
        setBuildingNo(buildingNo);
    }

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.QueryTaskUnPlaned("QueryTaskUnPlaned", getSign(this), getToken(), creatBody(this));
    }
}
