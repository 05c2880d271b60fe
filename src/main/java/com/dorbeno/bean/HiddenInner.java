/*
 * Child row under DangerHeader describing one photo of a hidden danger, with the local picture
 * path in address and the uploaded URL in ImageUrl. It serves as a list item and as a CheckStatus
 * whose value is the local path, and it converts itself into a request entry.
 */
package com.dorbeno.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.http.request.UpdateCheckItemHiddenDanger;

public class HiddenInner implements MultiItemEntity,CheckStatus {
    /**
     * 隐患表Id
     */
    public int HiddenDangerId;
    /**
     * 隐患点Id
     */
    public int ItemId;
    /**
     * 是否存在隐患
     */
    public boolean IsCheck;

    /**
     * 是否需要照片
     */
    public boolean NeedImg;

    /**
     * 拍照地址后的照片url，几个图片id就用逗号分隔
     */
    public String ImageUrl="";

    public String address="";

    /**
     *  隐患描述
     */
    public String Remark="";

    boolean isChecked;

    public HiddenInner() {

    }

    public HiddenInner(int hiddenDangerId, int itemId, boolean isCheck, boolean needImg, String imageUrl, String address, String remark) {
        HiddenDangerId = hiddenDangerId;
        ItemId = itemId;
        IsCheck = isCheck;
        NeedImg = needImg;
        // A null URL keeps the empty-string default, so this constructor never stores null in
        // ImageUrl.
        if(imageUrl!=null)
            ImageUrl = imageUrl;
        this.address = address;
        Remark = remark;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * The trailing comma lets callers join several rows into one list; an empty path gives an
     * empty string.
     */
    public String getAddress() {
        return TextUtils.isEmpty(address)?"":address+",";
    }

    public String getRemoteAddress() {
        return TextUtils.isEmpty(ImageUrl)?"":ImageUrl+",";
    }

    /**
     * The request always reports the danger as present, whatever IsCheck holds.
     */
    public UpdateCheckItemHiddenDanger.DangerList convert(){
        return new UpdateCheckItemHiddenDanger.DangerList(
                HiddenDangerId,
                ItemId,
                true,
                NeedImg,
                ImageUrl,
                Remark
        );
    }

    public String getLocalUrl(String imageUrl) {
        return address;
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
        return address;
    }


    @Override
    public String getBottomValue() {
        return null;
    }

    /**
     * Copy for a newly taken picture: same ids, flags and remark, the given local path and an
     * empty ImageUrl; the checked flag starts false.
     */
    public HiddenInner cloneSelf(String imgAddress){
        return new HiddenInner(
         HiddenDangerId,       //隐患表Id
         ItemId,               //隐患点Id
         IsCheck,              //是否存在隐患
         NeedImg,              //是否需要照片
        "",                  //拍照地址后的照片url，几个图片id就用逗号分隔
         imgAddress,           //地址
         Remark                //隐患描述

        );
    }
}
