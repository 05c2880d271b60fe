/*
 * Binds task summaries from GetTaskListRes into a vertical RecyclerView. Each row shows the task's
 * name, type, unplanned, planned and finished counts, total and date range. The constructor
 * attaches the adapter, installs a no-task empty view and hands item clicks and load-more to the
 * TaskFragment.
 */
package com.dorbeno.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.result.GetTaskListRes;
import com.dorbeno.securitycheck.R;
import com.dorbeno.ui.TaskFragment;
import com.dorbeno.view.DumbbellTextView;

import java.util.ArrayList;

public class TaskAdapter extends BaseQuickAdapter<GetTaskListRes.DataBean.Task, BaseViewHolder> {
    /**
     * Public reference to the same list the base adapter displays.
     */
    public ArrayList<GetTaskListRes.DataBean.Task> data;

    public TaskAdapter(ArrayList<GetTaskListRes.DataBean.Task> data, RecyclerView recyclerView, TaskFragment activity) {
        super(R.layout.item_task, data);
        this.data=data;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this);
        View emptyView = View.inflate(recyclerView.getContext(), R.layout.empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText(R.string.no_task);
        setEmptyView(emptyView);
        setOnItemClickListener(activity);
        setOnLoadMoreListener(activity, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskListRes.DataBean.Task item) {
        Context context = helper.itemView.getContext();
        // Counts are formatted through the number string resource rather than shown raw.
        helper.setText(R.id.task_number, item.TaskName)
                .setText(R.id.tv_unschedule, StringUtil.getFormatIdStr(context, R.string.number, item.UnplannedCount))
                .setText(R.id.tv_scheduled,  StringUtil.getFormatIdStr(context, R.string.number, item.PlannedCount))
                .setText(R.id.tv_lable,item.TaskTypeName)
                .setText(R.id.tv_finished, StringUtil.getFormatIdStr(context, R.string.number, item.FinishedCount));
        View btSet = helper.getView(R.id.bt_set);
        // The set button is disabled once the finished count equals the total: disabled for 5 of 5
        // finished, enabled for 3 of 5.
        btSet.setEnabled(item.FinishedCount !=item.Total);
        DumbbellTextView user_name = helper.itemView.findViewById(R.id.tv_user_name);
        DumbbellTextView deadline = helper.itemView.findViewById(R.id.tv_daedline);
        // The total goes into the right text of the user-name row, and the date range into the
        // deadline row; both calls pass 0 as the second argument.
        user_name.setRightText(StringUtil.getFormatIdStr(context, R.string.number, item.Total),0);
        deadline.setRightText(item.StartAndEndDate,0);
    }


}
