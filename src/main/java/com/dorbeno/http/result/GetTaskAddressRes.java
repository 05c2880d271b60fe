/*
 * Holds the communities returned for tasks, each with its id, name and building numbers. Each
 * community acts as a selectable CheckStatus item whose display text is the community name and
 * which has no bottom text.
 */
package com.dorbeno.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.network.BaseRes;

import java.util.ArrayList;

/**
 * 获取任务的地址
 */
public class GetTaskAddressRes extends BaseRes {

    public DataBean Data;

    public static class DataBean {
        public ArrayList<Address> CommunityList;

        public static class Address implements CheckStatus {//同样的临时属性isChecked
            public String CommunityId;
            public String CommunityName;
            public ArrayList<String> BuildingNoList;
            /**
             * Selection state held on the client; fastjson does not serialize it.
             */
            @JSONField(serialize = false)
            boolean isChecked;

            public String getCommunityId() {
                return CommunityId;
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
                return CommunityName;
            }

            @Override
            public String getBottomValue() {
                return null;
            }
        }
    }
}
