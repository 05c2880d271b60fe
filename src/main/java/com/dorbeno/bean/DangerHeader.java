/*
 * Group row for one hidden-danger point in an expandable multi-type list, with HiddenInner photo
 * rows as its children. Its modify state, free photo slots and joined image list are all derived
 * from those children. Two converters build the request bodies for saving the danger items and for
 * updating the danger state from the same child list.
 */
package com.dorbeno.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbeno.http.request.UpdateCheckItemHiddenDanger;
import com.dorbeno.http.request.UpdateHiddenDangerState;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐患处理
 */

/**
  "TaskDetailNo": "", 任务单号
 "PositionName": "", 地点名称
 "ItemId": 1, 隐患点ItemId
 "IsModify": true, 是否已整改
 "DangerList": [
        {
         "HiddenDangerId": 1, 隐患表Id
         "ItemId": 1, 隐患点ItemId
         "IsCheck": true, 是否存在隐患（存在隐患再上传照片）
         "NeedImg": true, 是否需要照片（待解决时需上传照片）
         "ImageUrl": "http://www.baidu.com/tupian1.jpg", 隐患照片url
         "Remark": "隐患描述"
      }
 ]
 */
public class DangerHeader extends AbstractExpandableItem<HiddenInner>
        implements MultiItemEntity {

    public final int MAX_PHOTO_COUNT=4;



    /**
     * 拍照地点
     */
    public String positionName;

    /**
     * 描述
     */
    public String description;

    /**
     * 隐患点整改状态
     */
    public String ExamplePic;

    /**
     * 时间
     */
    public String time;

    public String TaskDetailNo;

    public int ItemId;

    /**
     * 备注
     */
    public String remark;

    public boolean isChecked;

    private boolean isModify;

    public boolean isModify(){
        // Recomputed from the child count on every call, so the value given to the constructor is
        // replaced the first time this runs; more than one child counts as modified.
        isModify = getSubItems().size()>1;
        return isModify;
    }

    public DangerHeader(String positionName) {
        this.positionName = positionName;
    }

    public DangerHeader(String positionName, String examplePic, String description, String time,
                        String taskDetailNo, int ItemId,boolean IsModify) {
        this.positionName = positionName;
        this.ExamplePic = examplePic;
        this.description = description;
        this.time = time;
        this.TaskDetailNo = taskDetailNo;
        this.ItemId = ItemId;
        this.isModify = IsModify;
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

    public boolean isCheckedCoRepare(){
        return "公司改".equals(description);
    }

    public String getTime(){
        return time;
    }

    /**
     * Free photo slots are MAX_PHOTO_COUNT minus the children, but one child is not counted if any
     * child has an empty local address. For example, three children with one empty address give
     * 4-(3-1)=2; two empty addresses still subtract only one.
     */
    public int getPicSize(){
        List<HiddenInner> subItems=getSubItems();
        boolean needToDec=false;
        for(HiddenInner innerBean:subItems){
            if(TextUtils.isEmpty(innerBean.address)) {
                needToDec = true;
            }
        }
        int size = subItems.size();

        return MAX_PHOTO_COUNT-(needToDec?size-1:size);

    }

    public String getExamplePic() {
        return isModify()?"已整改":"未整改";
    }

    /**
     * Type 0 marks the group row; HiddenInner children report type 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Each child is mapped through HiddenInner.convert in list order.
     */
    public UpdateCheckItemHiddenDanger convertReq(){
        ArrayList<UpdateCheckItemHiddenDanger.DangerList> temp=new ArrayList<>();
        for(HiddenInner innerBean:getSubItems()){
            temp.add(innerBean.convert());
        }
        return new UpdateCheckItemHiddenDanger(
                TaskDetailNo, temp, ItemId
        );
    }

    public UpdateHiddenDangerState convertUpdateDangerState(){
        String allImg=getAllImg();
        // getSubItem(0) needs at least one child; the state sent is 1 when no child has an image
        // URL and 2 otherwise.
        return new UpdateHiddenDangerState(TaskDetailNo,ItemId,getSubItem(0).HiddenDangerId,TextUtils.isEmpty(allImg)?1:2,allImg,description,remark);
    }

    /**
     * Joins every non-empty ImageUrl with commas and drops the trailing comma, so URLs a, empty
     * and b give "a,b"; with no URLs the result is an empty string.
     */
    public String getAllImg(){
        String result="";
        for(HiddenInner innerBean:getSubItems()){
            if(!TextUtils.isEmpty(innerBean.ImageUrl)){
                result+=innerBean.ImageUrl+",";
            }
        }
        return TextUtils.isEmpty(result)?result:result.substring(0,result.length()-1);
    }



}
