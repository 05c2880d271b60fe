/*
 * Holds one page of planned task users and makes each one selectable through CheckStatus, with
 * display text built from name and address. UserInfo orders by its Date string, so sorting a
 * DataList groups users by date. getDate cuts that string at the first space to give just the date
 * part.
 */
package com.dorbeno.http.result;

import android.text.TextUtils;

import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.network.BaseRes;

import java.util.ArrayList;

public class QueryTaskPlanedRes extends BaseRes {

    public DataBean Data;

    public static class DataBean {
        public boolean HasNextPage;
        public int NextPage;
        public int TotalCount;
        public int TotalPages;

        public ArrayList<UserInfo> DataList;

        public static class UserInfo implements CheckStatus, Comparable<UserInfo>{
            public String ScTaskDetailNo;
            public String UserCode;
            public String CommunityId;
            public String BuildingNo;
            public String Doorplate;
            public String Tag;
            public String DetailAddress="";
            public String UserName="";
            public String Date;
            public double Lat;
            public double Lng;
            /**
             * Selection state, read and written through isChecked and setChecked.
             */
            boolean isChecked;

            public String getTag(){
                // Returns Tag as is, possibly null.
                return Tag;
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
                // Gives name-address: UserName A and address B give A-B. An empty or null address
                // gives just the name.
                String data = String.format("%s-%s",UserName,DetailAddress);
                return TextUtils.isEmpty(DetailAddress)?UserName:data;
            }

            @Override
            public int compareTo(UserInfo o) {
                // Compares Date strings character by character, which orders by time only when
                // every Date has the same fixed-width layout. A null Date on this object throws.
                return Date.compareTo(o.Date);
            }

            public String getDate(){
                // Returns the text before the first space, or the whole string if it has none.
                return Date.split(" ")[0];
            }

            @Override
            public String getBottomValue() {
                return null;
            }
        }
    }
}
