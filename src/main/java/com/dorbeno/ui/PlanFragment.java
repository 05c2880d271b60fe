/*
 * Shows the day's inspection plan as a paged, pull-to-refresh list, with a five-day completion
 * summary in a collapsing header and a right-side filter drawer. The single planListReq is shared
 * by the drawer, the search box watcher, the adapter and the paging calls, so any filter they
 * write into it applies to the next send. All server replies come back through onSuccess, which
 * dispatches on the result's type. The host activity's intent is used as a shared carrier: row
 * actions, location fixes and startService write extras into it, and it is then reused to start
 * the next screen.
 */
package com.dorbeno.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.dorbeno.adapter.PlanAdapter;
import com.dorbeno.base.BaseFragment;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.http.request.GetFiveDaysCount;
import com.dorbeno.http.request.GetTaskAddress;
import com.dorbeno.http.request.QueryCheckPlanList;
import com.dorbeno.http.request.ViewCheckDetail;
import com.dorbeno.http.result.GetFiveDaysCountRes;
import com.dorbeno.http.result.GetTaskAddressRes;
import com.dorbeno.http.result.QueryCheckPlanListRes;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.listener.MyWatcher;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.presenter.BaiduMapPresenter;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.ClearEditText;
import com.dorbeno.view.HomeDrawerPoPuview;
import com.dorbeno.view.RoundnessProgressBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.plan_fragment)
public class PlanFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, Consumer<BDLocation>, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.app_bar)
    AppBarLayout app_bar;
    @ViewInject(R.id.ll_fold)
    LinearLayout ll_fold;
    @ViewInject(R.id.et_edit)
    ClearEditText et_edit;
    @ViewInject(R.id.tv_middle_rate)
    TextView tv_middle_rate;
    @ViewInject(R.id.tv_middle_time)
    TextView tv_middle_time;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    @ViewInject(R.id.ll_all)
    LinearLayout ll_all;
    @ViewInject(R.id.progressbar)
    RoundnessProgressBar progressBar;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.tv_finished)
    TextView tv_finished;

    @ViewInject(R.id.tv_date)
    TextView tv_date;

    @ViewInject(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private PlanAdapter adapter;
    private QueryCheckPlanList planListReq;
    private QueryCheckPlanListRes planListRes;
    ArrayList<QueryCheckPlanListRes.DataBean.Datas> dataList;
    private GetTaskAddressRes addressRes;
    private GetFiveDaysCountRes fiveDaysRes;
    private BasePopupView drawerPoPuview;
    private HomeDrawerPoPuview popupView;

    /**
     * bt_set sends the plan query again from its first page with whatever filters the drawer and
     * search box have written into planListReq. The other two ids open the right-side drawer.
     */
    @Event({2131296619, 2131296620, R.id.bt_set})
    private void clicked(View v) {
        if (v.getId() == R.id.bt_set) {
            planListReq.pageZero();
            HttpManager.getInstance().sequentialRequset(planListReq);
        } else {
            drawerPoPuview.show();
        }
    }

    @Override
    public void initView() {
        // The listener has to be registered before the three requests below are sent, because
        // their replies come back only through onSuccess.
        setRequsetListener().setRefreshListener(refreshLayout);
        planListReq = new QueryCheckPlanList();
        dataList = new ArrayList<>();
        // The date and the weekday are joined with no separator, and the same text goes to both
        // the folded and the expanded header.
        String time = DateUtils.getNowDay("yyyy-MM-dd") + DateUtils.getDayofWeek();
        tv_middle_time.setText(time);
        tv_date.setText(time);
        GetFiveDaysCount fiveDaysReq = new GetFiveDaysCount();
        GetTaskAddress addressReq = new GetTaskAddress();
        addressReq.setIsPlan(true);
        HttpManager.getInstance().sequentialRequset(fiveDaysReq, addressReq);
        // The adapter gets the same list instance that onSuccess clears and fills, so the list
        // must only be mutated in place and never reassigned.
        adapter = new PlanAdapter(dataList, recyclerview, this, planListReq);
        et_edit.addTextChangedListener(new MyWatcher(planListReq));
        et_edit.setPadding(15, 0, 20, 0);
        // addressRes is passed as it stands at construction; the fetched address data reaches the
        // drawer later through notifyBlock. Choosing a day in the drawer routes back through
        // setFiveDays to update the header.
        popupView = new HomeDrawerPoPuview(ctx, planListReq, addressRes, tv_date, tv_middle_time, tv_middle_rate, new Consumer<GetFiveDaysCountRes.DataBean.Datas>() {
            @Override
            public void consume(GetFiveDaysCountRes.DataBean.Datas datas) {
                setFiveDays(datas);
            }
        });
        drawerPoPuview = new XPopup.Builder(ctx).popupPosition(PopupPosition.Right)
                .asCustom(popupView);
        // The fragment passes itself as the Consumer<BDLocation>, so any fix delivered goes
        // through consume.
        new BaiduMapPresenter(null, ctx, this);
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Cross-fades the two header layouts by collapse fraction. For example, an offset
                // of -50 with a scroll range of 200 gives alpha 0.25, so ll_fold shows at 0.25 and
                // ll_all at 0.75.
                float alpha = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                ll_fold.setAlpha(alpha);
                ll_all.setAlpha(1.0f - alpha);
            }
        });
    }

    @Override
    public void onSuccess(Object res) {
        if (res instanceof QueryCheckPlanListRes) {
            planListRes = (QueryCheckPlanListRes) res;
            // A first-page result replaces the shown rows (an empty one leaves the list empty);
            // a later page is appended. The refresh indicator is only stopped here when rows
            // arrived.
            if (planListReq.CurrentPage == 1) dataList.clear();
            if (planListRes != null && planListRes.Data.DataList != null&& planListRes.Data.DataList.size() > 0) {
                refreshLayout.setRefreshing(false);
                dataList.addAll(planListRes.Data.DataList);
                // Load-more stays enabled only while the server reports another page;
                // loadMoreComplete clears the loading footer so onLoadMoreRequested can fire
                // again.
                adapter.setEnableLoadMore(planListRes.HasNextPage);
                adapter.loadMoreComplete();
            }
            adapter.notifyDataSetChanged();
        } else if (res instanceof GetFiveDaysCountRes) {
            fiveDaysRes = (GetFiveDaysCountRes) res;
            if (fiveDaysRes != null&& fiveDaysRes.Data.DataList != null&&fiveDaysRes.Data.DataList.size()>0) {
                popupView.notifyDate(fiveDaysRes.Data.getDataList());
                // Picks the summary entry for the date currently in the request. If there is no
                // match, setFiveDays ignores the null.
                setFiveDays(fiveDaysRes.getSelectData(planListReq.Date));
            }
        } else if (res instanceof GetTaskAddressRes) {
            // The branches are tested in order, so a typed result that is also a BaseRes is
            // handled by its own branch before the generic one.
            addressRes = (GetTaskAddressRes) res;
            if (addressRes != null&&addressRes.Data.CommunityList!=null)
                popupView.notifyBlock(addressRes.Data.CommunityList, addressRes);
        } else if (res instanceof ViewCheckDetailRes) {
            // startService has already pointed this intent at OrderDetailActivity and filled its
            // extras; the detail result is added and that screen is opened.
            startActivity(getActivity().getIntent().putExtra(AppConsts.checkdetail, (ViewCheckDetailRes) res));
        }else if (res instanceof BaseRes) {
            // Any other successful BaseRes, for example a reply to an action started from the
            // list, re-sends the current plan query with its present page and filters.
            HttpManager.getInstance().sequentialRequset(planListReq);
        }else if (res instanceof BaseRes) {
            onRefresh();
        }
    }

    private void setFiveDays(GetFiveDaysCountRes.DataBean.Datas datas) {
        if (datas == null)
            return;
        // The rate text is finished over total, so 3 finished of 10 shows as "3/10".
        tv_number.setText(datas.getTotalCount());
        tv_finished.setText(datas.getFinishedCount());
        tv_middle_rate.setText(datas.getFinishedCount() + "/" + datas.getTotalCount());
        progressBar.setProgress(datas.getRate());
        tv_date.setText(datas.getValue());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // UNSTART for a plain row tap; the start button passes START after confirmation.
        startService(position,ViewCheckDetail.UNSTART);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // These extras are written into the activity's intent before the branch, so the Refuse and
        // NotAtHome screens read the task number, coordinates and address from it.
        getActivity().getIntent().putExtra(AppConsts.taskDetailNo, dataList.get(position).TaskDetailNo)
                .putExtra(AppConsts.lat, dataList.get(position).Lat)
                .putExtra(AppConsts.lon, dataList.get(position).Lng)
                .putExtra(AppConsts.addr, dataList.get(position).DetailAddress)
                .putExtra(AppConsts.emample,dataList.get(position).ExamplePic);
        if (view.getId() == R.id.bt_refuse) {
            startActivity(getActivity().getIntent().setClass(ctx, RefuseActivity.class));
        } else if (view.getId() == R.id.bt_notinhome) {
            startActivity(getActivity().getIntent().setClass(ctx, NotAtHomeActivity.class));
        } else if (view.getId() == R.id.bt_start) {
            // START is sent only after the user confirms the dialog; dismissing it sends nothing.
            new XPopup.Builder(view.getContext())
                    .asConfirm(view.getContext().getString(R.string.start_hint),
                            "", () ->{startService(position, ViewCheckDetail.START);})
                    .show();
        }
    }

    /**
     * Prepares the order detail intent and requests the check detail for the item.
     */
    private void startService(int position,int isCreate) {
        // The row's own coordinates overwrite any location that consume stored earlier, and
        // isHistory false marks this as a live plan item.
        QueryCheckPlanListRes.DataBean.Datas datas = dataList.get(position);
        getActivity().getIntent().putExtra(AppConsts.OrdersDetail, datas).putExtra(AppConsts.lat, dataList.get(position).Lat)
                .putExtra(AppConsts.lon, dataList.get(position).Lng)
                .putExtra(AppConsts.isHistory, false)
                .putExtra(AppConsts.taskDetailNo, dataList.get(position).TaskDetailNo)
                .putExtra(AppConsts.addr, dataList.get(position).DetailAddress)
                .setClass(ctx, OrderDetailActivity.class);
        ViewCheckDetail request = new ViewCheckDetail(dataList.get(position).TaskDetailNo,isCreate);
        HttpManager.getInstance().sequentialRequset(request);
    }

    @Override
    public void consume(BDLocation o) {
        /**
         * 获取当前定位的经纬度
         */
        getActivity().getIntent().putExtra(AppConsts.lat, o.getLatitude()).putExtra(AppConsts.lon, o.getLongitude());
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced on the shared request, so the filters set earlier carry over to the
        // next page.
        planListReq.nextPage();
        HttpManager.getInstance().sequentialRequset(planListReq);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The list is emptied and the adapter notified right away, so stale rows are not shown
        // while the first page is reloaded.
        dataList.clear();
        adapter.notifyDataSetChanged();
        planListReq.pageZero();
        // The five-day counts are fetched again alongside the list so the header matches the
        // refreshed data.
        HttpManager.getInstance().sequentialRequset(planListReq,new GetFiveDaysCount());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads from the first page, which picks up changes made in
        // the screens opened from here.
        onRefresh();
    }
}
