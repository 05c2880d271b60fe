/*
 * Shows the paged task list and opens a task's detail screen when it is tapped. initView sends the
 * first page, and onSuccess appends each returned page and sets whether more can load.
 * Pull-to-refresh and load-more reuse the same request object, resetting or advancing its page.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbeno.adapter.TaskAdapter;
import com.dorbeno.base.BaseFragment;
import com.dorbeno.http.request.GetTaskList;
import com.dorbeno.http.result.GetTaskListRes;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.task_fragment)
public class TaskFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

	public ArrayList<GetTaskListRes.DataBean.Task> data = new ArrayList<>();
	private TaskAdapter adapter;

	@ViewInject(R.id.refreshLayout)
	SwipeRefreshLayout refreshLayout;
	
	@ViewInject(R.id.recyclerview)
	RecyclerView recyclerview;
	String startDate, endDate;

	private GetTaskList taskList;

	@Override
	public void initView() {
		taskList = new GetTaskList();
		initTitleText(R.string.task_plan,R.string.history_order,v -> startActivity(new Intent(ctx, HistoryOrderActivity.class)));
		setRequsetListener().setRefreshListener(refreshLayout);
		HttpManager.getInstance().sequentialRequset(taskList);
		adapter   = new TaskAdapter(data,recyclerview,this);
		refreshLayout.setOnRefreshListener(this);
	}
	
	@Override
	public void onSuccess(Object t) {
		if (t instanceof GetTaskListRes) {
			GetTaskListRes res = (GetTaskListRes) t;
			if (res != null && res.Data.DataList != null) {
				data.addAll(res.Data.DataList);
				adapter.notifyDataSetChanged();
				// HasNextPage is read from the result itself here, not from its Data.
				adapter.setEnableLoadMore(res.HasNextPage);
				adapter.loadMoreComplete();
			}
		}
		else if (t instanceof BaseRes) {
		}	
	}
	
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		GetTaskListRes.DataBean.Task task = data.get(position);
		// Only unfinished tasks open the detail screen. A task with Total 5 and FinishedCount 5
		// ignores the tap.
		if(task.Total != task.FinishedCount){
			Intent intent = new Intent(ctx,TaskDetailActivity.class);
			// The task is passed as a serializable extra under AppConsts.taskDetail, which
			// TaskDetailActivity reads back in initView.
			intent.putExtra(AppConsts.taskDetail, task);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// The base refresh runs first, then the list restarts from the first page with its data
		// emptied.
		super.onRefresh();
		taskList.pageZero();
		data.clear();
		adapter.notifyDataSetChanged();
		HttpManager.getInstance().sequentialRequset(taskList);
	}

	@Override
	public void onLoadMoreRequested() {
		// Each later page is appended to data when onSuccess receives it.
		taskList.nextPage();
        HttpManager.getInstance().sequentialRequset(taskList);
	}
}
