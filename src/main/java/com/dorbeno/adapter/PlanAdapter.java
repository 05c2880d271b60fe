/*
 * Binds inspection-plan rows from a QueryCheckPlanListRes list into a vertical RecyclerView and
 * handles taps on the buttons inside each row. The constructor attaches the adapter to the given
 * RecyclerView and hands item clicks and load-more callbacks to the PlanFragment. Because it reads
 * the fragment's activity, construction must happen after the fragment is attached. convert fills
 * each row from its Datas item. onItemChildClick handles the phone, more and location icons itself
 * and forwards every other child click to the fragment. startMap either sends the user to
 * UploadLocationActivity when the row has no coordinates, or offers the installed map apps plus a
 * reselect entry.
 */
package com.dorbeno.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.common.utils.MapUtil;
import com.dorbeno.common.utils.PhoneUtil;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.request.QueryCheckPlanList;
import com.dorbeno.http.request.UpdateTaskState;
import com.dorbeno.http.result.QueryCheckPlanListRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.ui.PlanFragment;
import com.dorbeno.ui.UploadLocationActivity;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.CanclePopup;
import com.dorbeno.view.LableText;

import java.util.ArrayList;

public class PlanAdapter extends BaseQuickAdapter<QueryCheckPlanListRes.DataBean.Datas, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {
    private final PhoneUtil phoneUtil;
    /**
     * PlanFragment that receives item clicks, load-more, unhandled child clicks and the refresh
     * after a cancellation.
     */
    PlanFragment clickListener;
    /**
     * Same list instance passed to the base adapter, so positions from click callbacks index
     * directly into it.
     */
    ArrayList<QueryCheckPlanListRes.DataBean.Datas> DataList;
    QueryCheckPlanList planListReq;

    public PlanAdapter(ArrayList<QueryCheckPlanListRes.DataBean.Datas> data, RecyclerView recyclerView, PlanFragment clickListener,
                       QueryCheckPlanList planList) {
        super(R.layout.item_plan, data);
        this.planListReq = planList;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this);
        // The fragment's activity is taken here to build the dialer helper, so it must be attached
        // at this point.
        phoneUtil = PhoneUtil.getInstance(clickListener.getActivity());
        setOnItemClickListener(clickListener);
        setOnItemChildClickListener(this);
        this.clickListener = clickListener;
        DataList = data;
        // The base adapter shows this view while the list is empty.
        setEmptyView(View.inflate(recyclerView.getContext(), R.layout.empty_view, null));
        setOnLoadMoreListener(clickListener, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryCheckPlanListRes.DataBean.Datas item) {
        // A tag is shown only when the first tag exists and has a non-empty name; any later tags
        // are ignored.
        boolean hasTag = item.Tags != null && item.Tags.size() > 0 && !TextUtils.isEmpty(item.Tags.get(0).TagName);
        // Registers every clickable child so that onItemChildClick receives it. Repair rows show
        // the repair marker and hide the action group, and other rows do the reverse.
        helper.setText(R.id.tv_name, item.CustomerName).setText(R.id.tv_address, item.DetailAddress)
                .setText(R.id.tv_status, item.getTaskParentType())
                .addOnClickListener(R.id.iv_phone)
                .addOnClickListener(R.id.iv_location)
                .addOnClickListener(R.id.tv_more)
                .addOnClickListener(R.id.bt_start)
                .addOnClickListener(R.id.bt_notinhome)
                .addOnClickListener(R.id.bt_refuse)
                .setVisible(R.id.tv_repair, item.isRepair())
                .setVisible(R.id.tv_status1, hasTag)
                .setVisible(R.id.group, !item.isRepair());
        if (hasTag) {
            LableText lableText = helper.getView(R.id.tv_status1);
            // The tag time is turned into text by string concatenation before it is handed to the
            // label.
            lableText.setMyText(item.Tags.get(0).TagName, "" + item.Tags.get(0).Time);
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the phone, more and location icons are handled here; start, not-at-home and refuse
        // fall through to the fragment in the final branch.
        if (view.getId() == R.id.iv_phone) {
            // With a number, a confirm dialog asks before dialling; an empty or null number only
            // shows a toast.
            if (!TextUtils.isEmpty(DataList.get(position).CustomerTel))
                new XPopup.Builder(view.getContext()).asConfirm(StringUtil.getIdStr(view.getContext(), R.string.calluser), DataList.get(position).CustomerTel,
                        StringUtil.getIdStr(view.getContext(), com.lxj.xpopup.R.string.cancel),
                        StringUtil.getIdStr(view.getContext(), R.string.call), () -> {
                            phoneUtil.callUser(DataList.get(position).CustomerTel);
                        }, null, false).show();
            else CustomToast.showToast(R.string.empty_phone);

        } else if (view.getId() == R.id.tv_more) {
            // The more popup's callback opens a second confirm dialog, and the cancellation is
            // sent only after that dialog is confirmed.
            new CanclePopup(view, new Consumer() {
                @Override
                public void consume(Object o) {
                    new XPopup.Builder(view.getContext()).asConfirm(view.getContext().getString(R.string.cancle_plan_dlg),
                            view.getContext().getString(R.string.cancle_plan_hint),
                            () -> {
                                // Builds a cancel state change keyed by this row's task detail
                                // number.
                                UpdateTaskState updateTaskState = new UpdateTaskState(DataList.get(position).TaskDetailNo, UpdateTaskState.CANCLE);
                                HttpManager.getInstance().sequentialRequset(updateTaskState);
                                // The fragment's refresh runs 200 ms after the request is queued,
                                // not from a response callback.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickListener.onRefresh();
                                    }
                                }, 200);
                            }
                    ).show();
                }
            });
        } else if (view.getId() == R.id.iv_location) {
            startMap(DataList.get(position), view.getContext());
        } else clickListener.onItemChildClick(adapter, view, position);

    }

    /**
     * Chooses between asking for a location and launching a map app, depending on the row's
     * coordinates.
     */
    private void startMap(QueryCheckPlanListRes.DataBean.Datas datas, Context ctx) {
        // A zero latitude or longitude counts as no stored location. Confirming opens
        // UploadLocationActivity with the community id so that a location can be recorded.
        if (datas.Lat == 0 || datas.Lng == 0) {
            new XPopup.Builder(ctx).asConfirm(ctx.getString(R.string.location_select), ctx.getString(R.string.location_select_now),
                    () -> ctx.startActivity(new Intent(ctx, UploadLocationActivity.class)
                            .putExtra(AppConsts.id, datas.CommunityId))
            ).show();
            return;
        }
        MapUtil mapUtil = new MapUtil(ctx);
        String[] selectPkgs = mapUtil.getMaps();
        // With no installed map apps, only a toast is shown and no list appears.
        if (selectPkgs.length == 0) {
            CustomToast.showToast(R.string.nomap);
            return;
        }
        // The list holds each map name followed by one reselect entry. For example, with 2 maps
        // the options array has length 3 and index 2 is reselect.
        String[] options = new String[selectPkgs.length + 1];
        options[selectPkgs.length] = ctx.getString(R.string.map_reselect);
        System.arraycopy(selectPkgs, 0, options, 0, selectPkgs.length);
        new XPopup.Builder(ctx).asBottomList(ctx.getString(R.string.map), options,
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // The last index is the reselect entry, which opens the location upload
                        // screen again.
                        if (position == options.length - 1) {
                            Intent intent = new Intent(ctx, UploadLocationActivity.class)
                                    .putExtra(AppConsts.id, datas.CommunityId);
                            ctx.startActivity(intent);
                        } else {
                            // Any other choice passes the displayed map name itself to MapUtil,
                            // together with the coordinates and the community name.
                            mapUtil.startMap(text, datas.Lat, datas.Lng, datas.CommunityName);
                        }
                    }
                }).show();
    }


}
