/*
 * Photo row under KeypointHeader or OutterBean that keeps a local path and a remote address, and
 * acts as a checkable item whose value is the local path.
 */
package com.dorbeno.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbeno.http.request.CheckStatus;

public class InnerBean implements MultiItemEntity, CheckStatus {

    /**
     * Package-private and read directly by KeypointHeader.getPicSize, which leaves one row with an
     * empty path out of its count.
     */
    String address="";

    /**
     * 远程服务器的地址
     */
    public String remote_address="";

    boolean isChecked;

    public String ScTaskDetailNo;

    public InnerBean(){};

    public InnerBean(String address,String ScTaskDetailNo) {
        this.address = address;
        this.ScTaskDetailNo=ScTaskDetailNo;
    }


    @Override
    public int getItemType() {
        return 1;
    }

    public String getAddress(){
        return TextUtils.isEmpty(address)?"":address+",";
    }

    /**
     * Same comma rule as getAddress, applied to the remote address.
     */
    public String getRemoteAddress(){
        return TextUtils.isEmpty(remote_address)?"":remote_address+",";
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
}
