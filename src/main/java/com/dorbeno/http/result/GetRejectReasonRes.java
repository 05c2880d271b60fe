/*
 * Holds the void reasons returned by the server, each an id with a display name, plus the total
 * count.
 */
package com.dorbeno.http.result;

import com.dorbeno.network.BaseRes;

import java.util.ArrayList;

/**
 * 获取作废原因
 */
public class GetRejectReasonRes extends BaseRes {

    public DataBean Data;

    public static class DataBean {
        public int TotalCount;
        public ArrayList<Datas> DataList;
        public static class Datas {
            public int ReasonId;
            public String ReasonName;
        }
    }
}
