/*
 * Holds one page of unplanned task users and makes each one selectable through CheckStatus. Here
 * the list text is the bare address, getDetailAddress gives the name-address form, and getTag
 * turns a missing tag into an empty string.
 */
package com.dorbeno.http.result;

import android.text.TextUtils;

import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.network.BaseRes;

import java.util.ArrayList;

public class QueryTaskUnPlanedRes extends BaseRes {

    public DataBean Data;

    public static class DataBean {
        public boolean HasNextPage;
        public int NextPage;
        public int TotalCount;
        public int TotalPages;

        public ArrayList<UserInfo> DataList;

        public static class UserInfo implements CheckStatus {
            public String ScTaskDetailNo;
            public String CommunityId;
            public String BuildingNo;
            public String UserCode;
            public String Doorplate;
            public String Tag;
            public String DetailAddress="";
            public String UserName="";
            public double Lat;
            public double Lng;
            boolean isChecked;

            public String getTag(){
                // A null Tag becomes an empty string, so the result is never null.
                return Tag==null?"":Tag;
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
                // Returns the address alone, empty by default; the combined name-address text
                // comes from getDetailAddress.
                return DetailAddress;
            }

            @Override
            public String getBottomValue() {
                return null;
            }

            public String getDetailAddress(){
                String data = String.format("%s-%s",UserName,DetailAddress);
                // With UserName A and DetailAddress B this returns A-B; an empty or null address
                // gives just A.
                return TextUtils.isEmpty(DetailAddress)?UserName:data;
            }
        }
    }
}
