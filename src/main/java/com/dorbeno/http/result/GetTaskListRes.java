/*
 * Holds one page of tasks for a date along with paging fields. Each Task can turn the end of its
 * date range into an end-of-day Date.
 */
package com.dorbeno.http.result;

import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.network.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 根据时间获取当日任务列表
 */
public class GetTaskListRes extends BaseRes implements Serializable {

    public boolean HasNextPage;
    public int NextPage;
    public int TotalCount;
    public int TotalPages;
    public DataBean Data;

    public static class DataBean {
        public static class Task implements Serializable{
            public String TaskNo;
            public String TaskName;
            public String TaskTypeName;
            public int Total;
            public int PlannedCount;
            public int UnplannedCount;
            public int FinishedCount;
            public String StartAndEndDate;

            public Date getEndTime() {
                // Takes the second hyphen-separated piece, appends 23:59:59 and parses the result
                // with yyyy.MM.ddhh:mm:ss. The range must contain a hyphen, or split yields one
                // piece and index 1 throws. The end date must use dots.
                return DateUtils.formartTime("yyyy.MM.ddhh:mm:ss", StartAndEndDate.split("-")[1] + "23:59:59");
            }
        }

        public ArrayList<Task> DataList;
    }
}
