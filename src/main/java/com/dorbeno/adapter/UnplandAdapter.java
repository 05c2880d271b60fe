/*
 * Lists unplanned tasks as a flat checkbox list, kept in step with an external select-all CheckBox
 * whose label shows how many are selected. A check change on any row updates the item and calls
 * selectItems. selectItems rebuilds selectList and checks the select-all box exactly when every
 * row is checked. setcheckedAll works the other way, applying one state to every row. The
 * isFromuser flag makes it skip a single call that follows a programmatic change of the select-all
 * box.
 */
package com.dorbeno.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.result.QueryTaskUnPlanedRes;
import com.dorbeno.securitycheck.R;

import java.util.ArrayList;

public class UnplandAdapter extends BaseQuickAdapter<QueryTaskUnPlanedRes.DataBean.UserInfo, BaseViewHolder> {
    ArrayList<QueryTaskUnPlanedRes.DataBean.UserInfo> DataList;
    CheckBox checkBox;
    /**
     * Task detail numbers of checked rows, rebuilt by both selectItems and setcheckedAll.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    /**
     * Cleared by selectItems just before it flips the select-all box, and set back to true by the
     * next setcheckedAll call.
     */
    public boolean isFromuser=true;
    public UnplandAdapter(ArrayList<QueryTaskUnPlanedRes.DataBean.UserInfo> data, RecyclerView task_unplan_recy, CheckBox all_check) {
        super(R.layout.item_task_detail_in, data);
        View emptyView = View.inflate(task_unplan_recy.getContext(), R.layout.empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText(R.string.no_unplan);
        setEmptyView(emptyView);
        task_unplan_recy.setLayoutManager(new LinearLayoutManager(task_unplan_recy.getContext(), RecyclerView.VERTICAL, false));
        task_unplan_recy.setAdapter(this);
        DataList = data;
        checkBox = all_check;
        all_check.setText(StringUtil.getFormatIdStr(all_check.getContext(),R.string.select_all)+"  "+StringUtil.getFormatIdStr(all_check.getContext(),R.string.select_count,0));
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryTaskUnPlanedRes.DataBean.UserInfo item) {
        helper.setText(R.id.checkbox, item.getDetailAddress())
                .setVisible(R.id.tv_status, item.getTag().length() != 0)
                .setText(R.id.tv_status, item.getTag())
        //先置空监听,再用setChecked初始化状态
        .setOnCheckedChangeListener(R.id.checkbox,null)
        .setChecked(R.id.checkbox,item.isChecked())
                .setOnCheckedChangeListener(R.id.checkbox, (buttonView, isChecked) -> {
            item.setChecked(isChecked);
            selectItems();
        });
    }

    /****
     * checkBox 选中遍历已选择的加入到select数组中
     */
    public void selectItems() {
        selectList.clear();
        for (QueryTaskUnPlanedRes.DataBean.UserInfo user :
                DataList) {
            if (user.isChecked()) {
                selectList.add(user.ScTaskDetailNo);
            }
        }
        checkBox.setText(StringUtil.getFormatIdStr(checkBox.getContext(),R.string.select_all)+"  "+StringUtil.getFormatIdStr(checkBox.getContext(),R.string.select_count,selectList.size()));
        // The XOR is true only when the select-all box's state is about to change, for example an
        // unchecked box with 4 of 4 rows selected. When the state stays the same, the flag is left
        // alone so that a later user tap is still honoured.
        if(checkBox.isChecked()^(selectList.size() == DataList.size())){
            //全选框状态将由程序改变,标记为非用户点击
            isFromuser=false;
        }
        // Any unchecked row makes this false and clears the box, for example with 3 of 4 rows
        // selected.
        checkBox.setChecked(selectList.size() == DataList.size());
    }

    public ArrayList<String> getSelectItems() {
        return selectList;
    }

    public void setcheckedAll(boolean isChecked) {
        if(isFromuser) {
            // A null or empty list leaves everything untouched.
            if (DataList == null || DataList.size() == 0) return;
            // Skips the work when every row is already selected and the request matches the first
            // row's state, for example 4 of 4 selected with isChecked true.
            if (selectList.size() == DataList.size() && isChecked == (DataList.get(0).isChecked()))
                return;
            selectList.clear();
            for (QueryTaskUnPlanedRes.DataBean.UserInfo user :
                    DataList) {
                user.setChecked(isChecked);
                if (isChecked) {
                    selectList.add(user.ScTaskDetailNo);
                }
            }
            checkBox.setText(StringUtil.getFormatIdStr(checkBox.getContext(),R.string.select_all)+"  "+StringUtil.getFormatIdStr(checkBox.getContext(),R.string.select_count,selectList.size()));
            // Redraws the rows after all items change, because their checkboxes were bound from
            // the old states.
            notifyDataSetChanged();
        }else{
            // This call only restores the flag, so the next call is treated as coming from the
            // user.
            isFromuser=true;
        }
    }

}
