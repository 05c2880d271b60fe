/*
 * Group row for one key position in an expandable list, with InnerBean photo rows as its children.
 * It holds name, description, picture and time text set by one of three constructors, and works
 * out from the children how many more photos may be added.
 */
package com.dorbeno.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 重点部位的数据
 */

public class KeypointHeader extends AbstractExpandableItem<InnerBean>
        implements MultiItemEntity {

    public final int MAX_PHOTO_COUNT=4;

    /**
     * 重点部位的名称
     */
    public String positionName;

    /**
     *  安保状况
     */
    public String description;

    /**
     * 隐患状况的图片列表
     */
    public String ExamplePic;

    /**
     * Defaults to empty; only the two-argument constructor sets it.
     */
    public String remark="";

    /**
     * 维保单的时间
     */
    public String time;

    public boolean isChecked;

    /**
     * Set only by the constructor that takes an int id; otherwise it stays 0.
     */
    public int keyPostionID;

    public KeypointHeader(String positionName,String remark) {
        this.positionName = positionName;
        this.remark=remark;
    }


    public KeypointHeader(String positionName, String examplePic, String description, int id) {
        this.positionName = positionName;
        this.ExamplePic = examplePic;
        this.description = description;
        this.keyPostionID=id;
    }

    public KeypointHeader(String positionName, String examplePic, String description, String time) {
        this.positionName = positionName;
        this.ExamplePic = examplePic;
        this.description = description;
        this.time = time;
    }

    public String getName(){
        return positionName;
    }

    public String improveStatus(){
        return  getExamplePic();
    }

    public String description(){
        return description;
    }

    public String getTime(){
        return time;
    }

    /**
     * Same rule as DangerHeader: 4 minus the children, counting one fewer child if any has an
     * empty path. Two children with no empty path leave 2 slots; a single empty-path child leaves
     * 4.
     */
    public int getPicSize(){
        List<InnerBean> subItems=getSubItems();
        boolean needToDec=false;
        for(InnerBean innerBean:subItems){
            if(TextUtils.isEmpty(innerBean.address)) {
                needToDec = true;
            }
        }
        int size = subItems.size();

        return MAX_PHOTO_COUNT-(needToDec?size-1:size);

    }

    /**
     * Returned as stored, unlike DangerHeader, which derives it from its children.
     */
    public String getExamplePic() {
        return ExamplePic;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
