/*
 * Holds one page of historical work orders with paging fields. Each entry has the order number,
 * customer, address, position, plan type, state and type descriptions, and order date text, and
 * all of them are Serializable.
 */
package com.dorbeno.http.result;

import com.dorbeno.network.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryHistoryListRes extends BaseRes implements Serializable {

    public boolean HasNextPage;
    public int NextPage;
    public int TotalCount;
    public int TotalPages;
    public DataBean Data;

    public static class DataBean implements Serializable {

        public ArrayList<Data> DataList;

        public static class Data implements Serializable {
            public String WorkOrderNo;
            public String CustomerName;
            public String DetailAddress;
            public double Lat;
            public double Lng;
            public int TaskParentType;  //计划类型  1 周期计划  2 预约计划
            public String OrderStateDesc;
            public String TaskTypeDesc; //维保任务
            public  String OrderDateStr;
        }


    }
}
