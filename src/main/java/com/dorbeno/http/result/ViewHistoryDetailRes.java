/*
 * Models the history-detail response for a finished work order: customer, task and location text,
 * coordinates, tag summary, status text, reject reason and remark, plus lists of hidden dangers
 * and check results. Most values arrive as ready-made strings such as AscriptionStr, and the
 * nested classes hold only fields.
 */
package com.dorbeno.http.result;

import com.dorbeno.network.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewHistoryDetailRes extends BaseRes {
    public DataBean Data;

    public static class DataBean implements Serializable {

        public String WorkOrderNo;
        public String CustomerName;
        public String CustomerTel;
        public String TaskName;
        public String TaskTypeName;
        public String StartAndEndDate;
        public String DetailAddress;
        public String CompletedTime;//完成时间
        public double Lat;
        public double Lng;
        public String OrderTagStr;
        public String OrderStateStr;//工单状态
        public int OrderTagCount;
        public ArrayList<HiddenDanger> HiddenDangerList;
        public ArrayList<CheckInfo> CheckInfoLst;
        public String RejectReasonName="";//退回原因
        public String Remark="";//备注
        /**
         * Returns "" when the response set RejectReasonName to null, because a parsed null
         * replaces the field's initial "".
         */
        public String getRejectReasonName() {
            return RejectReasonName == null ? "" : RejectReasonName;
        }

        public static class HiddenDanger {
            public String HiddenDangerName;
            public String AscriptionStr;
            public String ImproveStatusStr;
            public String ImproveDeadline;
            public String Remark = "";
        }

        public static class CheckInfo {
            public String CheckItemName;
            public String CheckStateStr;
            public String Remark="";
        }


    }
}
