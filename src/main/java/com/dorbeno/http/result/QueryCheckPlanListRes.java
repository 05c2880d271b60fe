/*
 * Holds one page of check plan tasks with paging fields. Each entry carries customer, community,
 * address, position, plan type, sample picture and tags, and decides whether the repair screen or
 * the maintenance screen applies.
 */
package com.dorbeno.http.result;

import com.dorbeno.network.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryCheckPlanListRes extends BaseRes implements Serializable {

    public boolean HasNextPage;
    public int NextPage;
    public int TotalCount;
    public int TotalPages;
    public DataBean Data;

    public static class DataBean {

        public ArrayList<Datas> DataList;

        public static class Datas implements Serializable {
            public String TaskDetailNo;
            public String CustomerName;
            public String CustomerTel;
            public String CommunityId;
            public String CommunityName="";  //社区名
            public String DetailAddress;
            public double Lat;
            public double Lng;
            public int TaskParentType;  //计划类型  1 周期计划  2 预约计划
            public String TaskTypeName; //维保任务
            public String ExamplePic;  //标准图
            public ArrayList<Tag> Tags;
            public int ButtonType; //0.打开维保界面 1.维修界面

            /**
             * Only ButtonType 1 counts as repair; 0 and any other value do not.
             */
            public boolean isRepair(){
                return ButtonType==1;
            }

            public String getTaskParentType(){
                // Any value other than 1 gets the appointment plan label, not just 2.
                return TaskParentType==1?"周期计划":"预约计划";
            }

            public static class Tag implements Serializable {
                public String TagName;
                public int Time;
            }
        }
    }
}
