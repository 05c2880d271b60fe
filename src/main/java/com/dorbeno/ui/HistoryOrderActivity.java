/*
 * Shows a paged list of history orders, filtered by month, status, task type and verification
 * state, with a keyword search popup. The QueryHistoryList request object holds the current
 * filters and page number and is re-sent after every change. Filter buttons open TimeSelectDialog,
 * which reports the choice back through consume; consume updates the request and reloads from the
 * first page. Responses come through onSuccess, which fills either the search popup's list or the
 * main adapter's list. tempId records which button opened the dialog, so a returned string is
 * applied to the right filter.
 */
package com.dorbeno.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbeno.adapter.HistoryOrderAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.request.OrderType;
import com.dorbeno.http.request.PlanType;
import com.dorbeno.http.request.QueryHistoryList;
import com.dorbeno.http.result.QueryHistoryListRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.view.SearchPopup;
import com.dorbeno.view.TimeSelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.order_history)
public class HistoryOrderActivity extends BaseActivity implements Consumer, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private HistoryOrderAdapter adapter;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    @ViewInject(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.bt_month)
    RadioButton bt_month;
    @ViewInject(R.id.bt_status)
    RadioButton bt_status;
    @ViewInject(R.id.bt_type)
    RadioButton bt_type;
    @ViewInject(R.id.bt_status_verify)
    RadioButton  bt_status_verify;
    private TimeSelectDialog selectDialog;
    private SearchPopup popup;
    List<QueryHistoryListRes.DataBean.Data> data = new ArrayList<>();
    List<QueryHistoryListRes.DataBean.Data> popu_data = new ArrayList<>();
    private QueryHistoryList historyList;

    /**
     * Stores the clicked button in tempId first, because the dialog hands a string choice back
     * through consume without saying which button asked for it. The month button opens a time
     * picker bounded by getDefaultDate and getDefaultEndDate; each other button opens a list from
     * its own string array.
     */
    @Event({R.id.bt_month, R.id.bt_status, R.id.bt_status_verify,R.id.bt_type})
    private void checkchangeho(View view) {
        tempId = view.getId();
        if (tempId == R.id.bt_month) {
            selectDialog.showTimeDialog(1, getDefaultDate(), getDefaultEndDate());
        } else if (tempId == R.id.bt_status) {
            String[] stringArray = getResources().getStringArray(R.array.status_li);
            selectDialog.showSelectDialog(stringArray);
        } else if (tempId == R.id.bt_type) {
            String[] stringArray = getResources().getStringArray(R.array.type_li);
            selectDialog.showSelectDialog(stringArray);
        } else if (tempId == R.id.bt_status_verify) {
            String[] stringArray = getResources().getStringArray(R.array.status_verify);
            selectDialog.showSelectDialog(stringArray);
        }
    }

    /**
     * Defaults to the month button, so tempId holds a valid button before any click.
     */
    int tempId = R.id.bt_month;


    @Override
    protected void initView() {
        setRequsetListener().setRefreshListener(refreshLayout);
        initTitleText(R.string.history_order, " ", R.drawable.ic_search, v -> {
            popup = new SearchPopup(findViewById(R.id.title_group), v1 -> {
                // Clears the keyword without sending a request; the next request that goes out
                // carries no keyword.
                historyList.KeyName = "";
            }, popu_data, keyname -> {
                // A keyword search restarts from page zero, and onSuccess routes its results into
                // popu_data while the popup is showing.
                historyList.KeyName = keyname;
                historyList.pageZero();
                HttpManager.getInstance().sequentialRequset(historyList);
            });
        });
        // The first request covers the current month in yyyy-MM form, with all plan types and all
        // order types, and is sent right away.
        historyList = new QueryHistoryList(DateUtils.getNowDay("yyyy-MM"), PlanType.ALL.getCode(), OrderType.ALL.code);
        HttpManager.getInstance().sequentialRequset(historyList);
        // The adapter shows the shared data list, so every change to data must be followed by a
        // notify call.
        adapter = new HistoryOrderAdapter(data, recyclerview, false);
        adapter.setOnLoadMoreListener(this, recyclerview);
        selectDialog = new TimeSelectDialog(ctx, this);
    }


    @Override
    public void onSuccess(Object o) {
        if (o instanceof QueryHistoryListRes) {
            QueryHistoryListRes res = (QueryHistoryListRes) o;
            // While the popup is visible, the result replaces the popup's rows and returns early,
            // leaving the main list untouched.
            if (popup != null && popup.isShow() == true) {
                popu_data.clear();
                if (res.Data.DataList != null) popu_data.addAll(res.Data.DataList);
                popup.notifyDataSetChanged();
                return;
            }
            // Page one replaces the whole list, later pages are added to it. A null DataList
            // leaves the list unchanged.
            if (res != null && res.Data.DataList != null) {
                if (historyList.CurrentPage == 1) data.clear();
                data.addAll(res.Data.DataList);
                adapter.notifyDataSetChanged();
                // Load-more stays enabled only while the server reports another page;
                // loadMoreComplete ends the current loading state.
                adapter.setEnableLoadMore(res.HasNextPage);
                adapter.loadMoreComplete();
            }
        }

    }


    @Override
    public void consume(Object value) {
        // A Date sets the month filter in yyyy-MM form and shows the two-digit month on the
        // button.
        if (value instanceof Date) {//为time时
            Date date = (Date) value;
            historyList.YearMonth = DateUtils.format("yyyy-MM", date);
            bt_month.setText(DateUtils.format("MM月", date));
        } else if (value instanceof String) {
            // A string is applied to whichever filter tempId names. If tempId is still the month
            // button, no filter changes and only the reload below runs.
            if (tempId == R.id.bt_status) {
                historyList.setOrderState((String) value);
                bt_status.setText((String) value);
            } else if (tempId == R.id.bt_type) {
                historyList.setTaskType((String) value);
                bt_type.setText((String) value);
            } else if (tempId == R.id.bt_status_verify) {
                historyList.setVeryType((String) value);
                bt_status_verify.setText((String) value);
            }
        }
        // Every filter choice discards the loaded pages and reloads from page zero.
        isMore(false);
    }


    @Override
    public void onLoadMoreRequested() {
        isMore(true);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        isMore(false);
    }

    /**
     * Load-more advances the page and appends. A reset clears the list at once, so old rows vanish
     * before the new response arrives, then calls pageZero. Both paths re-send the same request
     * object.
     */
    private void isMore(boolean ismore) {
        if (ismore) {
            historyList.nextPage();
        } else {
            data.clear();
            adapter.notifyDataSetChanged();
            historyList.pageZero();
        }
        HttpManager.getInstance().sequentialRequset(historyList);
    }

    /**
     * Gives January of the year three years back, keeping today's day and time. For example, a
     * current year Y gives January of Y-3 as the picker's lower bound.
     */
    private Date getDefaultDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        instance.set(Calendar.YEAR, year - 3);
        instance.set(Calendar.MONTH, Calendar.JANUARY);
        return instance.getTime();
    }

    /**
     * Gives the same moment one year ahead, as the picker's upper bound.
     */
    private Date getDefaultEndDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        instance.set(Calendar.YEAR, year + 1);
        return instance.getTime();
    }

    /**
     * Replaces the last character of data with the arrow drawable as an image. data must be
     * non-empty: an empty string gives a start index of -1, which setSpan rejects.
     */
    private SpannableString scaletext(String data, float textsize) {
        SpannableString spannableString = new SpannableString(data);
        ImageSpan span = new ImageSpan(ctx, R.drawable.radio_arrow_bg);
        spannableString.setSpan(span, data.length() - 1, data.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setScaltext(int id, RadioButton bt) {
        String idStr = StringUtil.getIdStr(ctx, id);
        bt.setText(scaletext(idStr, bt.getTextSize()));
    }

    /**
     * Registers this activity as the HTTP listener on every resume, so responses come back here
     * after the user returns from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HttpManager.getInstance().setListener(this, this);
    }

}
