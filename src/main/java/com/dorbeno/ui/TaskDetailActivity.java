/*
 * Shows one task's orders split into an unscheduled tab and a scheduled tab, each backed by its
 * own paged request object, list and adapter. Every request goes out through HttpManager and every
 * result comes back to onSuccess, which dispatches on the result type. Page results append to the
 * lists, an address result opens the filter popup, and any other BaseRes resets both tabs and
 * reloads them. The popup returns the chosen filter through consume, which resets and re-queries
 * only the open tab. currentType, set by the radio group, decides which tab refresh, load-more,
 * filtering and the action button work on.
 */
package com.dorbeno.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.dorbeno.adapter.PlandAdapter;
import com.dorbeno.adapter.UnplandAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.bean.InnerBean;
import com.dorbeno.bean.OutterBean;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.request.GetTaskAddress;
import com.dorbeno.http.request.QueryTaskPlaned;
import com.dorbeno.http.request.QueryTaskUnPlaned;
import com.dorbeno.http.request.UpdateTaskPlane;
import com.dorbeno.http.result.GetTaskAddressRes;
import com.dorbeno.http.result.GetTaskListRes;
import com.dorbeno.http.result.QueryTaskPlanedRes;
import com.dorbeno.http.result.QueryTaskUnPlanedRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.TaskDetailPopup;
import com.dorbeno.view.TimeSelectDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements Consumer so the filter popup can pass its choice back, and RequestLoadMoreListener so
 * both adapters can ask for their next page.
 */
@ContentView(R.layout.activity_task_detail)
public class TaskDetailActivity extends BaseActivity implements Consumer<Map<String, Object>>, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_lable)
    TextView tv_lable;

    @ViewInject(R.id.rb_planed)
    RadioButton rb_planed;

    @ViewInject(R.id.rb_unplan)
    RadioButton rb_unplan;

    @ViewInject(R.id.rv_unplan)
    RecyclerView rv_unplan;

    @ViewInject(R.id.rv_plan)
    RecyclerView rv_plan;

    @ViewInject(R.id.refreshLayoutPlan)
    SwipeRefreshLayout refreshPlan;

    @ViewInject(R.id.refreshLayoutUnplan)
    SwipeRefreshLayout refreshUplan;

    @ViewInject(R.id.checkBox)
    CheckBox checkBox;

    @ViewInject(R.id.tv_statistics)
    TextView tv_statistics;

    @ViewInject(R.id.button)
    Button button;


    @ViewInject(R.id.layer)
    LinearLayout layer;

    private UnplandAdapter unplandAdapter;
    private PlandAdapter plandAdapter;

    String taskNo;
    private GetTaskAddress taskAddress;
    private QueryTaskUnPlaned unPlaned;
    private QueryTaskPlaned planed;
    private TaskDetailPopup popup;
    private BasePopupView popupView;
    private GetTaskAddressRes addressRes;
    /**
     * Holds the checked radio button id and starts on the unscheduled tab. The shared handlers
     * read it to choose which request, list and adapter to use.
     */
    int currentType = R.id.rb_unplan;
    //已规划的订单总数
    int planedCount;
    /**
     * The task's deadline. A schedule time chosen after it is refused before any update is sent.
     */
    Date endDate;

    //未排班的数据用对象存储
    ArrayList<QueryTaskUnPlanedRes.DataBean.UserInfo> list_unplan = new ArrayList<>();

    //排班数据,外层为日期，内层为该日期下的订单
    ArrayList<MultiItemEntity> list_plan = new ArrayList<>();


    @Override
    protected void initView() {
        setRequsetListener();
        initTitleText(R.string.title_task_detail);
        // The task arrives as a serializable extra from the task list. Without it, none of the
        // requests or adapters below are created.
        GetTaskListRes.DataBean.Task task = (GetTaskListRes.DataBean.Task) getIntent().getSerializableExtra(AppConsts.taskDetail);
        if(task == null)return;
        taskNo   = task.TaskNo;
        endDate  = task.getEndTime();
        tv_name.setText(task.TaskName);
        tv_lable.setText(task.TaskTypeName);
        taskAddress  = new GetTaskAddress(task.TaskNo);
        // Both queries start with two empty strings and the task number. These same objects are
        // reused for every later page, refresh and filter change.
        unPlaned     = new QueryTaskUnPlaned("","",taskNo);
        planed       = new QueryTaskPlaned("","",taskNo);
        // Both first pages are queued in one call, and their results come back to onSuccess.
        HttpManager.getInstance().sequentialRequset(unPlaned,planed);
        unplandAdapter = new UnplandAdapter(list_unplan,rv_unplan,checkBox);
        plandAdapter   = new PlandAdapter(list_plan,rv_plan,tv_statistics);
        // Both adapters report load-more to this activity. onLoadMoreRequested picks the request
        // by currentType, not by which list asked.
        unplandAdapter.setOnLoadMoreListener(this,rv_unplan);
        plandAdapter.setOnLoadMoreListener(this,rv_plan);
        // Both swipe layouts share onRefresh, which likewise reloads only the open tab.
        refreshUplan.setOnRefreshListener(this::onRefresh);
        refreshPlan.setOnRefreshListener(this::onRefresh);
    }

    /**
     * Single callback for every result. The generic BaseRes branch is tested last, after the
     * specific result types, and is treated as a finished schedule update.
     */
    @Override
    public void onSuccess(Object t) {
        if(t instanceof GetTaskAddressRes){
            addressRes = (GetTaskAddressRes) t;
            // A missing or empty community list shows a toast instead of the popup.
            if(addressRes == null || addressRes.Data == null || addressRes.Data.CommunityList==null
               || addressRes.Data.CommunityList.isEmpty()){
                CustomToast.showToast(R.string.no_address);
            }else{
                // The popup is built once. Each address result refills it for the tab that is open.
                if(popup == null){
                    popup = new TaskDetailPopup(this,addressRes);
                    popup.setListener(planed,unPlaned).setListener(this);
                }
                // The flag tells the popup whether the scheduled tab is the one open.
                popup.convertBlock(addressRes,currentType == R.id.rb_planed);
                // A new popup view is built on every address result, shown below layer and without
                // a shaded background.
                popupView  = new XPopup.Builder(ctx).atView(layer).hasShadowBg(false).popupPosition(PopupPosition.Bottom).asCustom(popup);
                popupView.show();
            }
        }
        else if(t instanceof QueryTaskPlanedRes){
            refreshPlan.setRefreshing(false);
            QueryTaskPlanedRes res = (QueryTaskPlanedRes) t;
            if(res == null || res.Data == null || res.Data.DataList == null || res.Data.DataList.size()<=0){
                // An empty later page keeps the count of the pages already shown.
                if(planed.CurrentPage == 1) planedCount = 0;
                rb_planed.setText(StringUtil.getFormatIdStr(ctx,R.string.scheduled_rb,planedCount));
                // Turns swipe refresh back on, since a load-more call disables it while the page
                // is pending.
                refreshPlan.setEnabled(true);
            }else{
                // The count grows by each page's size, so pages of 20 and 7 orders give 27.
                // convertData then writes the count into the tab label.
                planedCount+=res.Data.DataList.size();
                ArrayList<MultiItemEntity> tempList = convertData(res.Data.DataList);
                plandAdapter.setEnableLoadMore(res.Data.HasNextPage);
                plandAdapter.loadMoreComplete();
                //在已排班页且分组全部收起时，直接加载下一页
                if(plandAdapter.isLoadMoreEnable() && currentType == R.id.rb_planed && plandAdapter.isCloseAll()){
                    // The chained request repeats page by page until there is no next page, a
                    // group is expanded, or the tab changes. Each later result re-enables refresh.
                    refreshPlan.setEnabled(false);
                    onLoadMoreRequested();
                }else{
                    refreshPlan.setEnabled(true);
                }
                if(tempList != null && !tempList.isEmpty()){
                    plandAdapter.notifyDataSetChanged();
                }
            }
        }else if(t instanceof QueryTaskUnPlanedRes){
            refreshUplan.setRefreshing(false);
            QueryTaskUnPlanedRes res = (QueryTaskUnPlanedRes) t;
            if(res!=null && res.Data!=null && res.Data.DataList != null ){
                // Pages are appended here; refresh and filter empty the list before requesting
                // page one.
                list_unplan.addAll(res.Data.DataList);
                // With select-all checked, newly arrived rows are checked too, so the selection
                // keeps covering the whole loaded list.
                if(checkBox.isChecked()){
                    for(QueryTaskUnPlanedRes.DataBean.UserInfo u : res.Data.DataList){
                        u.setChecked(true);
                    }
                }
                unplandAdapter.selectItems();
                // The tab label counts the rows loaded so far, so it grows with each page.
                rb_unplan.setText(StringUtil.getFormatIdStr(ctx,R.string.unschedule_rb,list_unplan.size()));
                unplandAdapter.setEnableLoadMore(res.Data.HasNextPage);
                unplandAdapter.loadMoreComplete();
            }
            // The adapter is notified even when the result carried no data list.
            unplandAdapter.notifyDataSetChanged();
        }
        else if(t instanceof BaseRes){
            //规划成功，刷新所有规划情况
            planed.pageZero();
            // Both tabs go back to the first page with empty lists, so the rescheduled orders
            // reappear on their new tab after the reload.
            list_plan.clear();
            plandAdapter.notifyDataSetChanged();
            unPlaned.pageZero();
            list_unplan.clear();
            unplandAdapter.notifyDataSetChanged();
            planedCount = 0;
            plandAdapter.statistics();
            // Here the scheduled list is requested first, the reverse of initView's order.
            HttpManager.getInstance().sequentialRequset(planed,unPlaned);
        }
    }



    /**
     * Reads the popup's "doorPlate" and "orderType" entries; orderType must be an Integer. Only
     * the open tab's list is cleared, set back to the first page and queried with the new filter.
     */
    @Override
    public void consume(Map<String, Object> t) {
        if (currentType== R.id.rb_unplan){
            list_unplan.clear();
            unplandAdapter.notifyDataSetChanged();
            unPlaned.pageZero();
            unPlaned.Doorplate = t.get("doorPlate").toString();
            unPlaned.OrderType = (Integer) t.get("orderType");
            HttpManager.getInstance().sequentialRequset(unPlaned);
        }else{
            list_plan.clear();
            // The count is zeroed with the list, so the label and statistics restart from the
            // filtered result.
            planedCount = 0;
            plandAdapter.notifyDataSetChanged();
            planed.pageZero();
            plandAdapter.statistics();
            planed.Doorplate = t.get("doorPlate").toString();
            planed.OrderType = (Integer) t.get("orderType");
            HttpManager.getInstance().sequentialRequset(planed);
        }
    }

    /**
     * The button schedules the rows selected on the open tab; the address view fetches addresses
     * for the filter popup.
     */
    @Event({R.id.button, R.id.tv_address})
    private void clickedrang(View v){
        if(v.getId() == R.id.button ){
            ArrayList<String> planlist = getPlanlist();
            // An empty selection stops here with a toast, before the time picker opens.
            if(planlist == null || planlist.isEmpty()){
                CustomToast.showToast(R.string.empty_unplan);
                return;
            }
            new TimeSelectDialog(ctx,(Consumer<Date>) t -> {
                // A time past endDate is refused with a toast showing the deadline in yyyy-MM-dd
                // form.
                if(DateUtils.isBeyondTime(t,endDate)){
                    CustomToast.showToast(ctx, StringUtil.getFormatIdStr(ctx,R.string.beyondTime, DateUtils.format("yyyy-MM-dd",endDate)));
                    return;
                }
                // The update carries the time as yyyy-MM-dd HH:mm:ss plus the selected entries.
                // Its reply lands in the BaseRes branch of onSuccess.
                UpdateTaskPlane plane = new UpdateTaskPlane(DateUtils.format("yyyy-MM-dd HH:mm:ss",t),planlist);
                HttpManager.getInstance().sequentialRequset(plane);
            }).showTimeDialog(2,new Date(),null);
        }else if (v.getId() == R.id.tv_address){
            // The succeeded flag is cleared before each resend of the address request.
            taskAddress.isSucceed = false;
            HttpManager.getInstance().sequentialRequset(taskAddress);
        }
    }

    /**
     * Select-all acts only on the unscheduled adapter; the checkbox is hidden on the scheduled
     * tab.
     */
    @Event(type = CompoundButton.OnCheckedChangeListener.class,value = R.id.checkBox)
    private void checked(CompoundButton v, boolean checked){
        unplandAdapter.setcheckedAll(checked);
    }

    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.rb)
    private void checkchangeho(RadioGroup v, int checkId){
        // Switching tabs stores the new id, tells the address request which tab it serves and
        // swaps the visible list, button label, select-all box and statistics. No data is
        // reloaded.
        currentType = checkId;
        boolean unplan = checkId == R.id.rb_unplan;
        taskAddress.setIsPlan(!unplan);
        refreshPlan.setVisibility(unplan ? View.GONE : View.VISIBLE);
        refreshUplan.setVisibility(unplan ? View.VISIBLE : View.GONE);
        button.setText(unplan ? R.string.make_schedule : R.string.rearrange);
        checkBox.setVisibility(unplan ? View.VISIBLE : View.GONE);
        tv_statistics.setVisibility(unplan ? View.GONE : View.VISIBLE);
    };

    /**
     * Returns the open tab's selected entries; these become the order list of a schedule update.
     */
    public ArrayList<String> getPlanlist(){
        return currentType == R.id.rb_unplan ? unplandAdapter.getSelectItems() : plandAdapter.getSelectItems();
    }

    /**
     * Groups one page of scheduled orders by date and appends the groups to list_plan. The first
     * new group is merged into the last existing group when their dates match. For example,
     * list_plan ending in group D1 [a] plus a page D1 [b], D2 [c] gives D1 [a, b], D2 [c].
     */
    public ArrayList<MultiItemEntity> convertData(ArrayList<QueryTaskPlanedRes.DataBean.UserInfo> dataList){
        if(dataList == null || dataList.isEmpty())return null;
        // The caller has already added this page to planedCount, so the label includes it.
        rb_planed.setText(StringUtil.getFormatIdStr(ctx,R.string.scheduled_rb,planedCount));
        ArrayList<MultiItemEntity> result = new ArrayList<>();
        // Grouping compares each row only with the previous row's date, so the sort must put equal
        // dates next to each other.
        Collections.sort(dataList);
        //当前订单组
        OutterBean bean   = null;
        //前一次的订单组
        OutterBean bean2  = null;
        //当前订单组的日期
        String date = "";

        for(QueryTaskPlanedRes.DataBean.UserInfo userInfo : dataList){
            if(userInfo.getDate().equals(date)){
                bean.addSubItem(new InnerBean(userInfo.getValue(),userInfo.ScTaskDetailNo));
            }else{
                date = userInfo.getDate();
                // The group is labelled with the Date field, while matching uses getDate().
                bean = new OutterBean(userInfo.Date);
                InnerBean iBean = new InnerBean(userInfo.getValue(),userInfo.ScTaskDetailNo);
                result.add(bean);
                bean.addSubItem(iBean);
            }
        }

        //将本次获取的数据合入整体的外层中
        if(list_plan.isEmpty()){
            list_plan.addAll(result);
        }else{
            // Searches back from the end for the last group header, since list_plan may end with
            // entries that are not groups.
            MultiItemEntity multitem = list_plan.get(list_plan.size()-1);
            if(multitem instanceof OutterBean ){
                bean2 = (OutterBean)multitem;
            }else{
                for(int i = list_plan.size()-2;i>=0;i--){
                    multitem = list_plan.get(i);
                    if(multitem instanceof OutterBean ){
                        bean2 = (OutterBean)multitem;
                        break;
                    }
                }
            }
            bean = (OutterBean) result.get(0);
            //首组与已有最后一组日期相同则合并
            if(bean2 != null && bean2.getDate().equals(bean.getDate())){
                // Only the rows are merged; the repeated header from the new page is dropped.
                bean2.getSubItems().addAll(bean.getSubItems());
                // When the page held a single group, nothing new is added to list_plan.
                if(result.size() > 1){
                    result.remove(0);
                    list_plan.addAll(result);
                }
            }else{
                list_plan.addAll(result);
            }
        }
        // The returned list still holds the first group even after a merge. The caller only checks
        // whether it is empty.
        return result;
    }


    @Override
    public void onLoadMoreRequested() {
        // Advances the open tab's request by one page, clearing isRequset before resending.
        if(currentType == R.id.rb_unplan){
            unPlaned.isRequset = false;
            unPlaned.nextPage();
            HttpManager.getInstance().sequentialRequset(unPlaned);
        }else{
            planed.isRequset = false;
            planed.nextPage();
            // Swipe refresh stays off until the page result turns it back on.
            refreshPlan.setEnabled(false);
            HttpManager.getInstance().sequentialRequset(planed);
        }
    }


    @Override
    public void onRefresh() {
        if(currentType == R.id.rb_unplan){
            if(refreshUplan!=null){
                // The spinner is stopped after 3000 ms even if no result arrives; a result stops
                // it sooner.
                refreshUplan.postDelayed(() -> refreshUplan.setRefreshing(false),3000);
            }
            // Load-more is switched back on in case the last page had turned it off.
            unplandAdapter.setEnableLoadMore(true);
            unplandAdapter.loadMoreComplete();
            unPlaned.isRequset = false;
            list_unplan.clear();
            unplandAdapter.notifyDataSetChanged();
            unPlaned.pageZero();
            HttpManager.getInstance().sequentialRequset(unPlaned);
        }else{
            if(refreshPlan!=null){
                refreshPlan.postDelayed(() -> refreshPlan.setRefreshing(false),3000);
            }
            planed.isRequset = false;
            planedCount = 0;
            list_plan.clear();
            plandAdapter.notifyDataSetChanged();
            // Statistics are recomputed against the now-empty list before page one is requested.
            plandAdapter.statistics();
            planed.pageZero();
            HttpManager.getInstance().sequentialRequset(planed);
        }
    }
}
