/*
 * Applies a plan-type filter from a three-entry list: position 0 selects all types, 1 planned and
 * 2 unplanned, each taken from a PlanType code. Choosing all hides the block group, and the other
 * two show it. Then pageZero runs and the query is sent again.
 */
package com.dorbeno.listener;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbeno.http.request.PlanType;
import com.dorbeno.http.request.QueryCheckPlanList;
import com.dorbeno.network.http.HttpManager;

public class TypeListener implements BaseQuickAdapter.OnItemClickListener {
    QueryCheckPlanList planListReq;
    Group block;

    public TypeListener(Group block, QueryCheckPlanList planListReq) {
        this.planListReq = planListReq;
        this.block = block;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (block != null) {
            block.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
        // Positions beyond 2 leave TaskType unchanged, but the query is still sent again.
        if (position == 0)
            planListReq.TaskType = PlanType.ALL.getCode();
        else if (position == 1)
            planListReq.TaskType = PlanType.PALANED.getCode();
        else if (position == 2)
            planListReq.TaskType = PlanType.UNPLAN.getCode();
        planListReq.pageZero();
        HttpManager.getInstance().sequentialRequset(planListReq);
    }
}
