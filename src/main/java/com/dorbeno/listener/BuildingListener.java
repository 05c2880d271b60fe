/*
 * Applies a tapped building to the plan query and sends the query again. The clicked view's text
 * is the filter value: text equal to OrderType.ALL's message clears BuildingNo, and any other text
 * becomes the building number. After that, pageZero runs and the request is sent.
 */
package com.dorbeno.listener;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbeno.http.request.OrderType;
import com.dorbeno.http.request.QueryCheckPlanList;
import com.dorbeno.network.http.HttpManager;

public class BuildingListener implements BaseQuickAdapter.OnItemClickListener {
    QueryCheckPlanList planListReq;


    public BuildingListener(QueryCheckPlanList planListReq) {
        this.planListReq = planListReq;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Assumes each item view is a TextView; trimming drops surrounding spaces so the
        // comparison with ALL can match.
        String building = ((TextView) view).getText().toString().trim();
        if (OrderType.ALL.msg.equals(building)) planListReq.BuildingNo = "";
        else
            planListReq.BuildingNo = building;
        planListReq.pageZero();
        HttpManager.getInstance().sequentialRequset(planListReq);
    }
}
