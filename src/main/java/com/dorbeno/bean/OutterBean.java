/*
 * Date group row with InnerBean children that keeps its own checked flag in step with theirs.
 * checkChildern pushes a value down to the children, and isCheckFromChildren pulls it back up, so
 * it must run after a child changes.
 */
package com.dorbeno.bean;

import android.content.Context;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.securitycheck.R;

import java.util.List;

/**
 * 维保详单的数据
 */

public class OutterBean extends AbstractExpandableItem<InnerBean> implements MultiItemEntity,CheckStatus {

    public String date;




    /**
     * Returns the part before the first space, so a "day time" string yields the day; a date with
     * no space comes back whole.
     */
    public String getDate(){
        return date.split(" ")[0];
    }

    boolean isChecked;


    public void checkChildern(boolean isChecked){
        List<InnerBean> subItems=getSubItems();
        for(InnerBean innerBean:subItems){
            innerBean.setChecked(isChecked);
        }
    }

    /**
     * Checked only when every child is checked; an empty child list counts as checked.
     */
    public void isCheckFromChildren(){
        List<InnerBean> subItems=getSubItems();
        for(InnerBean innerBean:subItems){
            if(!innerBean.isChecked){
                isChecked = false;
                return;
            }
        }
        isChecked=true;
    }

    /**
     * Formats the child count through the number string resource.
     */
    public String getChildCount(Context context) {
        return StringUtil.getFormatIdStr(context,R.string.number,getSubItems().size());
    }

    public OutterBean(String date) {
        this.date = date;
    }



    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String getValue() {
        return date;
    }

    @Override
    public String getBottomValue() {
        return null;
    }
}
