/*
 * An attached popup lets the user narrow a task query by community (block) and building, type a
 * door-plate filter and choose ascending or descending order. The constructor fills the block list
 * from the task-address result. Tapping a block fills the building list from that community and
 * writes its id into both the planned and unplanned query objects, so setListener(planed,
 * unPlaned) must be called before the first tap. The set button packs the checked positions, the
 * text and the order into one reused map, dismisses the popup and hands the map to the consumer.
 */
package com.dorbeno.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.AttachPopupView;
import com.dorbeno.adapter.MenuSimpleAdapter;
import com.dorbeno.bean.CheckStatusImpl;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.http.request.QueryTaskPlaned;
import com.dorbeno.http.request.QueryTaskUnPlaned;
import com.dorbeno.http.result.GetTaskAddressRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.securitycheck.MyApplication;
import com.dorbeno.securitycheck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailPopup extends AttachPopupView {

    /**
     * Holds the block entries. When the list is not empty, index 0 is "all", so entry i stands for
     * community i-1.
     */
    List<CheckStatus> datas_block = new ArrayList<CheckStatus>();
    /**
     * Holds the building entries for the tapped community. It has the same "all" entry at index 0
     * when not empty.
     */
    List<CheckStatus> datas_building = new ArrayList<CheckStatus>();

    private RecyclerView rv_block;
    private Button bt_set;
    private ClearEditText etQuery;
    private RecyclerView rv_building;
    private MenuSimpleAdapter adapterBlock;

    /**
     * Query objects supplied by the caller. Taps write CommunityId and BuildingNo straight into
     * both of them.
     */
    QueryTaskUnPlaned unPlaned;
    QueryTaskPlaned planed;
    /**
     * One map serves every press of the set button, and each press overwrites the same three keys.
     */
    Map<String, Object> map = new HashMap<>();

    /**
     * Runs before init, so adapterBlock is still null and convertBlock only fills the list. The
     * content view is then stretched to the full screen width.
     */
    public TaskDetailPopup(Context context, GetTaskAddressRes result) {
        super(context);
        convertBlock(result, true);

        ViewGroup.LayoutParams layoutParams = getPopupContentView().getLayoutParams();
        layoutParams.width = MyApplication.screenWidth;
        getPopupContentView().setLayoutParams(layoutParams);
    }

    /**
     * Community list that block and building positions index into.
     */
    GetTaskAddressRes result;
    /**
     * 1 means planned and 2 means unplanned. convertBlock compares it to decide whether a rebuild
     * is needed.
     */
    int type = 1;
    Consumer<Map<String, Object>> listener;

    public void convertBlock(GetTaskAddressRes result,boolean isPlaned) {
        int type = isPlaned ? 1 : 2;
        // With no community list, only the mode is recorded and the previous block entries are
        // kept, with the result they came from.
        if (result == null || result.Data == null || result.Data.CommunityList == null) {
            this.type = isPlaned ? 1 : 2;
            return;
        }

        // Skip rebuilding when the same task type already shows this community list
        if (type == this.type
                && result.Data.CommunityList.size() + 1 == datas_block.size()) {
            // Only sizes are compared: 4 communities match a list of 5 entries, the fifth being
            // "all".
            return;
        }
        // The clicks read the result whose communities are shown.
        this.result = result;

        // Old community positions no longer apply, so both ids are reset. The two queries are
        // assigned together by setListener, which is why only one is checked.
        if(unPlaned!=null){
            unPlaned.CommunityId = "";
            planed.CommunityId = "";
        }

        datas_block.clear();
        for (GetTaskAddressRes.DataBean.Address community : result
                .Data.CommunityList) {
            datas_block.add(new CheckStatusImpl(community.CommunityName));
        }
        // "all" is prepended only when there is at least one community, so an empty list stays
        // empty.
        if (datas_block.size() > 0) {
            datas_block.add(0, new CheckStatusImpl(
                    getResources().getString(R.string.all), true));
        }
        this.type = isPlaned ? 1 : 2;
        // Before the first show there is no adapter yet; it is built from datas_block then.
        if (adapterBlock != null) adapterBlock.notifyDataSetChanged();
    }

    /**
     * The position here is a community index, not a block-list position. The caller clears
     * datas_building first, and this method appends the non-null building numbers. It needs init
     * to have run, because it uses adapterBuilding and tv_building.
     */
    private void convertBuiding(int position) {
        if (result == null) {
            return;
        }

        if (result.Data.CommunityList == null) {
            return;
        }

        for (String item : result.Data.CommunityList.get(
                position).BuildingNoList) {
            if (item != null) {
                datas_building.add(new CheckStatusImpl(item));
            }
        }

        if (datas_building.size() > 0) {
            datas_building.add(0,
                    new CheckStatusImpl(getResources().getString(R.string.all), true));
        }
        tv_building.setVisibility(datas_building.size() > 0 ? View.VISIBLE
                : View.GONE);
        adapterBuilding.notifyDataSetChanged();
    }

    @Override
    public void init() {
        super.init();
        rv_block = this.findViewById(R.id.rv_block);
        bt_set = this.findViewById(R.id.bt_set);
        etQuery = this.findViewById(R.id.etQuery);
        RadioButton btAsc = this.findViewById(R.id.rbAsc);
        Button bt_cancle = this.findViewById(R.id.bt_cancle);
        bt_cancle.setOnClickListener(view -> dismiss());
        tv_building = this.findViewById(R.id.tv_building);
        rv_building = findViewById(R.id.rv_building);
        bt_set.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Both checked positions are packed into one long, see getSelectPosition.
                map.put("selectPosition", getSelectPosition());
                map.put("doorPlate", etQuery.getText().toString());
                // 0 when the ascending radio button is checked, otherwise 1.
                map.put("orderType", btAsc.isChecked() ? 0 : 1);
                dismiss();
                if (listener != null) {
                    listener.consume(map);
                }
            }
        });

        adapterBlock = new MenuSimpleAdapter(datas_block, rv_block, 3,
                new BaseQuickAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The building list and its label are shown only after a specific
                        // community is tapped, not "all".
                        rv_building.setVisibility(position > 0 ? View.VISIBLE
                                : View.GONE);
                        tv_building
                                .setVisibility(position > 0 ? View.VISIBLE : View.GONE);


                        datas_building.clear();
                        // Any block tap drops the previous building filter, because buildings
                        // belong to one community.
                        unPlaned.BuildingNo = "";
                        planed.BuildingNo = "";
                        // Position 0 is the "all" entry
                        if (position == 0 && result.Data.CommunityList.size() > 0) {
                            unPlaned.CommunityId = "";
                            planed.CommunityId = "";
                            return;
                        }
                        // Block position 2 maps to community index 1, which is used for both the
                        // buildings and the CommunityId.
                        convertBuiding(position - 1);
                        unPlaned.CommunityId=result
                                .Data.CommunityList.get(position - 1).getCommunityId();
                        planed.CommunityId=result
                                .Data.CommunityList.get(position - 1).getCommunityId();
                    }
                }
        );

        adapterBuilding = new MenuSimpleAdapter(datas_building, rv_building,
                3, new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(position==0&&datas_building.size()>0){
                    unPlaned.BuildingNo = "";
                    planed.BuildingNo = "";
                }
                // The tapped entry's value becomes the building number on both queries, so the
                // filter follows the last tap.
                unPlaned.setBuildingNo(datas_building.get(position).getValue());
                planed.setBuildingNo(datas_building.get(position).getValue());
            }
        });

    }

    /**
     * Created in init, and only after that can convertBuiding refresh it.
     */
    private MenuSimpleAdapter adapterBuilding;

    public void setListener(Consumer<Map<String, Object>> listener) {
        this.listener = listener;
    }

    private TextView tv_building;

    @Override
    protected int getImplLayoutId() {
        return R.layout.menu_task_detail;
    }

    /**
     * The building position goes in the low four bits and the block position is shifted left by
     * four. For block 2 and building 3: 3 | (2 << 4) = 3 | 32 = 35. This stays decodable only
     * while the building position is below 16.
     */
    private long getSelectPosition() {
        int blockPosition = adapterBlock.getCheckItemPosition();
        int buildingPosition = adapterBuilding.getCheckItemPosition();
        return (buildingPosition | ((long) blockPosition << 4));
    }

    /**
     * Stores both query objects that the taps write into, and returns this so the call can be
     * chained.
     */
    public TaskDetailPopup setListener(QueryTaskPlaned planed, QueryTaskUnPlaned unPlaned) {
        this.planed = planed;

        this.unPlaned = unPlaned;
        return this;
    }
}
