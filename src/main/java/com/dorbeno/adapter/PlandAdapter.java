/*
 * Shows planned tasks as a two-level expandable list: OUTTER date groups whose sub-items are INNER
 * task entries, each with a checkbox. Checking a child recomputes its parent's state through
 * getParentPosition and isCheckFromChildren. Checking a parent pushes the state down to its
 * children with checkChildern. After either change the whole list is redrawn, and statistics
 * rebuilds the selected task numbers and the count text in the supplied TextView. getSelectItems
 * returns that same list, so it is current only after statistics has run.
 */
package com.dorbeno.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbeno.bean.InnerBean;
import com.dorbeno.bean.OutterBean;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.securitycheck.R;

import java.util.ArrayList;
import java.util.List;

public class PlandAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View-type keys matched against each entity's type to choose between item_task_detail_out and
     * item_task_detail_in.
     */
    public static final int OUTTER = 0;
    public static final int INNER = 1;
    ArrayList<MultiItemEntity> DataList;
    TextView textView;
    /**
     * Task detail numbers of checked children, rebuilt from scratch by statistics.
     */
    private ArrayList<String> selectTaskNo = new ArrayList<>();
    /**
     * Arrow icons for expanded and collapsed groups. Their bounds are set once in the constructor
     * because setCompoundDrawables needs drawables that already have bounds.
     */
    Drawable drawableDown, drawableUp;

    public PlandAdapter(ArrayList<MultiItemEntity> data, RecyclerView task_unplan_recy, TextView textView) {
        super(data);
        addItemType(OUTTER, R.layout.item_task_detail_out);
        addItemType(INNER, R.layout.item_task_detail_in);
        task_unplan_recy.setLayoutManager(new LinearLayoutManager(task_unplan_recy.getContext(), RecyclerView.VERTICAL, false));
        task_unplan_recy.setAdapter(this);
        DataList = data;
        this.textView = textView;
        // Shows a count of zero before any selection exists.
        textView.setText(StringUtil.getFormatIdStr(textView.getContext(), R.string.select_count, 0));
        View emptyView = View.inflate(task_unplan_recy.getContext(), R.layout.empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText(R.string.no_planded);
        setEmptyView(emptyView);
        drawableDown = task_unplan_recy.getContext().getDrawable(R.drawable.icon_triangle_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        drawableUp = task_unplan_recy.getContext().getDrawable(R.drawable.icon_triangle_up);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == INNER) {
            InnerBean innerBean = (InnerBean) item;
            // The listener is removed before setChecked so that rebinding a recycled view does not
            // fire the previous row's listener with the new row's state.
            helper.setText(R.id.checkbox, innerBean.getValue())
                    .setOnCheckedChangeListener(R.id.checkbox, null)
                    .setChecked(R.id.checkbox, innerBean.isChecked())
                    .setOnCheckedChangeListener(R.id.checkbox, (buttonView, isChecked) -> {
                        ((InnerBean) item).setChecked(isChecked);
                        // Finds the group that holds this child so the group's own checked state
                        // can be recomputed from its children.
                        int presition = getParentPosition(item);
                        OutterBean checkBean = ((OutterBean) DataList.get(presition));
                        checkBean.isCheckFromChildren();
                        // Redraws every row so the parent checkbox and its siblings show the new
                        // state.
                        notifyDataSetChanged();
                        statistics();
                    });
        } else if (helper.getItemViewType() == OUTTER) {
            OutterBean outterBean = (OutterBean) item;
            TextView dateText = helper.getView(R.id.tv_date);
            dateText.setCompoundDrawables(null, null, outterBean.isExpanded() ? drawableUp : drawableDown, null);
            helper.setText(R.id.tv_date, outterBean.getDate())
                    .setOnCheckedChangeListener(R.id.checkbox, null)
                    .setChecked(R.id.checkbox, outterBean.isChecked())
                    .setOnClickListener(R.id.tv_date, (view) -> {
                        // The arrow is chosen from the expansion state read before the toggle.
                        // Expansion is then toggled by group position without animation.
                        helper.setText(R.id.tv_date, outterBean.getDate());
                        ((TextView) view).setCompoundDrawables(null, null, outterBean.isExpanded() ? drawableUp : drawableDown, null);
                        if (outterBean.isExpanded()) {
                            collapse(helper.getAdapterPosition(), false);
                        } else {
                            expand(helper.getAdapterPosition(), false);
                        }

                    })
                    .setOnCheckedChangeListener(R.id.checkbox, (buttonView, isChecked) -> {
                        outterBean.setChecked(isChecked);
                        notifyChildren(helper, isChecked);
                    })
                    .setText(R.id.tv_count, outterBean.getChildCount(helper.itemView.getContext()));
            // Tapping anywhere on a group row inverts its checkbox and applies the new state to
            // the group's children.
            helper.itemView.setOnClickListener(v -> {
                boolean isChecked = !((CheckBox) helper.getView(R.id.checkbox)).isChecked();
                helper.setChecked(R.id.checkbox, isChecked);
                notifyChildren(helper, isChecked);
            });
        }
    }

    private void notifyChildren(BaseViewHolder helper, boolean isChecked) {
        // The position is -1 when the holder is no longer bound, and in that case nothing changes.
        int adapterPosition = helper.getAdapterPosition();
        if (adapterPosition >= 0) {
            // The adapter position is used as an index into DataList, which holds both group rows
            // and visible child rows.
            OutterBean outterBean = (OutterBean) DataList.get(adapterPosition);
            outterBean.checkChildern(isChecked);
            notifyDataSetChanged();
            statistics();
        }
    }

    public void statistics() {
        selectTaskNo.clear();
        // Only group entries are walked, and children are read from each group's sub-item list.
        // Checked children of collapsed groups therefore still count.
        for (MultiItemEntity bean : DataList
        ) {
            if (bean instanceof OutterBean) {
                List<InnerBean> subItems = ((OutterBean) bean).getSubItems();

                for (InnerBean inner : subItems
                ) {
                    if (inner.isChecked()) {
                        selectTaskNo.add(inner.ScTaskDetailNo);
                    }
                }
            }
        }
        // For example, two groups with one and two checked children give a count of 3.
        textView.setText(StringUtil.getFormatIdStr(textView.getContext(), R.string.select_count, selectTaskNo.size()));
    }

    public ArrayList<String> getSelectItems() {
        return selectTaskNo;
    }

    /**
     * Returns false at the first expanded group and true if there is none. Child rows only follow
     * an expanded group, so the method returns before reaching any of them.
     */
    public boolean isCloseAll() {
        for (MultiItemEntity entity :
                DataList) {
            OutterBean outterBean = (OutterBean) entity;
            if (outterBean.isExpanded()) {
                return false;
            }
        }
        return true;
    }
}
