/*
 * A right-side drawer of filter lists (date, plan type, block and building) built on one shared
 * QueryCheckPlanList request. The constructor looks up the list views and attaches adapters whose
 * listeners are all handed that same request object. The block listener also receives the building
 * list, its views and its adapter. After construction, callers fill the blocks with notifyBlock
 * and the dates with notifyDate. The set button only closes the drawer.
 */
package com.dorbeno.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.DrawerPopupView;
import com.dorbeno.adapter.DateAdapter;
import com.dorbeno.adapter.MenuSimpleAdapter;
import com.dorbeno.bean.CheckStatusImpl;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.http.request.PlanType;
import com.dorbeno.http.request.QueryCheckPlanList;
import com.dorbeno.http.result.GetTaskAddressRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.listener.BlockListener;
import com.dorbeno.listener.BuildingListener;
import com.dorbeno.listener.TypeListener;
import com.dorbeno.securitycheck.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.menu_search)
public class HomeDrawerPoPuview extends DrawerPopupView {
    private RecyclerView rv_date;
    private RecyclerView rv_type;
    private TextView tv_block;
    private RecyclerView rv_block;
    private TextView tv_building;
    private RecyclerView rv_building;
    private Button bt_set;
    private LinearLayout ll_menu;
    MenuSimpleAdapter adapterBlock;
    QueryCheckPlanList planListReq;
    GetTaskAddressRes addressRes;
    List<CheckStatus> list_block = new ArrayList<>();
    MenuSimpleAdapter adapterType;
    /**
     * This single instance is the first plan-type entry, created selected, and notifyBlock also
     * puts it at the head of the block list, so both lists hold the same object and share its
     * state.
     */
    CheckStatusImpl statusAll = new CheckStatusImpl(PlanType.ALL.msg, true);
    /**
     * Arrays.asList gives a fixed-size list: entries can be replaced, but adding or removing one
     * throws UnsupportedOperationException.
     */
    List<CheckStatus> list_type = Arrays.asList(statusAll, new CheckStatusImpl(PlanType.PALANED.msg, false),
            new CheckStatusImpl(PlanType.UNPLAN.msg, false));
    MenuSimpleAdapter adapterBuilding;
    List<CheckStatus> list_building = new ArrayList<>();
    DateAdapter adapterDate;
    List<CheckStatus> list_date = new ArrayList<>();
    private final BlockListener blockListener;


    /**
     * tv_date, tv_middle_time, tv_middle_rate and consumer are not used here except to pass them
     * to DateAdapter.
     */
    public HomeDrawerPoPuview(Context context, QueryCheckPlanList req, GetTaskAddressRes res,
                              TextView tv_date, TextView tv_middle_time, TextView tv_middle_rate, Consumer consumer) {
        super(context);
        this.planListReq = req;
        this.addressRes = res;

        // These lookups run inside the constructor, so each id must already be in this view's tree
        // once super(context) returns; a missing id gives null.
        rv_date = findViewById(R.id.rv_date);
        rv_type = findViewById(R.id.rv_type);
        tv_block = findViewById(R.id.tv_block);
        rv_block = findViewById(R.id.rv_block);
        tv_building = findViewById(R.id.tv_building);
        rv_building = findViewById(R.id.rv_building);
        bt_set = findViewById(R.id.bt_set);
        ll_menu = findViewById(R.id.ll_menu);
        // The building adapter is created before blockListener because that listener is handed
        // this adapter, the building list and its views.
        adapterBuilding = new MenuSimpleAdapter(list_building, rv_building, 3, new BuildingListener(planListReq));
        blockListener = new BlockListener(list_building, tv_building, rv_building, adapterBuilding, res, req);
        adapterBlock = new MenuSimpleAdapter(list_block, rv_block,3, blockListener);
        // TypeListener gets null as its first argument and the same request as the other
        // listeners.
        adapterType = new MenuSimpleAdapter(list_type, rv_type,3, new TypeListener(null, req));

        // The date adapter receives the request, the three header TextViews and the consumer
        // supplied by the caller.
        adapterDate = new DateAdapter(list_date, rv_date, 2, req, tv_date, tv_middle_time, tv_middle_rate, consumer);
        // Confirming does nothing but dismiss; no request is built or sent here.
        bt_set.setOnClickListener(view -> {
            dismiss();
        });

    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }



    /**
     * The entries replace those of an earlier call. statusAll is put at index 0 only when the list
     * has at least one entry; an empty result leaves the list empty with no "all" item.
     */
    public void notifyBlock(List list, GetTaskAddressRes addressRes) {
        // The address is updated before the list is refreshed, so a block tapped after the refresh
        // works with the new address.
        this.blockListener.setAddress(addressRes);
        list_block.clear();
        list_block.addAll(list);
        if (list_block.size() > 0) {
            list_block.add(0, statusAll);
        }
        adapterBlock.notifyDataSetChanged();
    }

    /**
     * This delegates to the adapter's setData; the list_date field is not touched here.
     */
    public void notifyDate(List list) {
        adapterDate.setData(list);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.menu_search;
    }
}
