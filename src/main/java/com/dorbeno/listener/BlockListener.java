/*
 * Handles a click in the community list of the check-plan filter. Position 0 is the
 * all-communities entry and clears the community filter. Any other position selects CommunityList
 * entry position - 1, refills the shared building list with that community's buildings and
 * refreshes the building adapter. In every case the building filter is cleared, pageZero runs and
 * the plan query is sent again through HttpManager.
 */
package com.dorbeno.listener;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbeno.adapter.MenuSimpleAdapter;
import com.dorbeno.bean.CheckStatusImpl;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.http.request.QueryCheckPlanList;
import com.dorbeno.http.result.GetTaskAddressRes;
import com.dorbeno.network.http.HttpManager;

import java.util.List;

public class BlockListener implements BaseQuickAdapter.OnItemClickListener {
    QueryCheckPlanList planList;
    TextView tv_building;
    /**
     * Can be replaced through setAddress once address data arrives; while it is null, every click
     * acts as the all-communities choice.
     */
    GetTaskAddressRes addressRes;
    /**
     * Changed in place by this listener and then announced through notifyDataSetChanged on the
     * adapter field.
     */
    List<CheckStatus> buildlist;
    RecyclerView rv_building;
    MenuSimpleAdapter adapter;

    public BlockListener(List<CheckStatus> buildlist, TextView tv_building, RecyclerView rv_building, MenuSimpleAdapter adapter, GetTaskAddressRes addressRes, QueryCheckPlanList planList) {
        this.addressRes = addressRes;
        this.tv_building = tv_building;
        this.rv_building = rv_building;
        this.adapter = adapter;
        this.buildlist = buildlist;
        this.planList = planList;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (tv_building != null) {
            // Position 0 hides the building label and list, because no single community is
            // selected.
            tv_building.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            rv_building.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
        // A new community starts with all its buildings.
        planList.BuildingNo = "";
        if (position == 0 || addressRes == null || addressRes.Data.CommunityList == null)
            planList.CommunityId = "";
        else {
            // Offset by one because position 0 is the all entry, so position 1 maps to
            // CommunityList index 0.
            planList.CommunityId = addressRes.Data.CommunityList.get(position - 1).getCommunityId();
            buildlist.clear();
            for (String buildingNo : addressRes.Data.CommunityList.get(position - 1).BuildingNoList) {
                buildlist.add(new CheckStatusImpl(buildingNo));
            }
            // The all entry goes first only when the community has buildings; with none the list
            // stays empty and the label is hidden below.
            if (buildlist.size() > 0)
                buildlist.add(0, new CheckStatusImpl("全部", true));
            if (tv_building != null)
                tv_building.setVisibility(buildlist.size() == 0 ? View.GONE : View.VISIBLE);
            // Uses the field, which is the adapter given to the constructor, not the clicked
            // list's adapter parameter that shares its name.
            this.adapter.notifyDataSetChanged();
        }
        // pageZero runs before the request, so the request goes out with the reset page.
        planList.pageZero();
        HttpManager.getInstance().sequentialRequset(planList);
    }

    public void setAddress(GetTaskAddressRes addressRes) {
        this.addressRes = addressRes;
    }
}
