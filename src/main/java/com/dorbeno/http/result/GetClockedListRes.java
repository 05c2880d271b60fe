/*
 * Holds the user's clock records and turns them into three views: today's records, the first
 * sign-in or sign-out record, and a flat list of date headers and entries for a list display. Each
 * record's CreateTime is read by position. Its first ten characters are taken as the date and
 * compared against today's yyyy-MM-dd. DayClocked decides whether a row is a header or an entry,
 * and getDayList relies on records of one date appearing together.
 */
package com.dorbeno.http.result;

import com.dorbeno.bean.Clocked;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.network.BaseRes;
import com.dorbeno.securitycheck.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 获取当天打卡情况
 */
public class GetClockedListRes extends BaseRes {
    /**
     * State values in a record are 1 for sign-in and 2 for sign-out; DayClocked also treats 0 as
     * sign-in.
     */
    static final int SIGNIN = 1;
    static final int SIGNOUT = 2;
    public DataBean Data;

    public List<Clocked> getTodayRecords() {
        List<Clocked> todays = new ArrayList<>();//当日的打卡
        String day = DateUtils.getNowDay("yyyy-MM-dd");
        if (Data == null || Data.DataList == null || Data.DataList.size() < 1) return todays;
        for (int i = 0; i < Data.DataList.size(); i++) {
            Clocked record = Data.DataList.get(i);
            // Every record needs a CreateTime of at least ten characters, or substring throws.
            String date = record.CreateTime.substring(0, 10);
            if (day.equals(date)) {
                todays.add(record);
            }
        }
        return todays;
    }

    /**
     * Returns the first matching record in list order, or null when none matches or there is no
     * list.
     */
    public Clocked getSignData(boolean isSignIn) {
        if (Data != null && Data.DataList != null && Data.DataList.size() > 0)
            for (Clocked record : Data.DataList) {
                if ((isSignIn && record.State == SIGNIN)
                || (!isSignIn && record.State == SIGNOUT)) {
                    return record;
                }
            }
        return null;
    }

    public static class DataBean {
        public String CurrentTime;
        public List<Clocked> DataList;
    }

    public static class DayClocked {
        public String title;
        //up
        public String Addressup;
        public String CreateTimeup;

        //down
        public String Addressdown;
        public String CreateTimedown;

        public boolean isSingIn;//判断是签到还是签退
        public boolean isShowLine = true;//判断是否显示下一个item的线 和icon

        public DayClocked(String address, String createTime, int state) {
            set(address, createTime, state);
        }

        // state 为 -1 时作为日期标题
        public void set(String address, String createTime, int state) {
            // State -1 marks a date header, which keeps only the date part. Any state other than
            // -1, 0, 1 or 2 leaves every field unset.
            if (state == -1) {
                title = createTime.substring(0, 10);
            } else if (SIGNOUT == state) {
                Addressdown = address;
                isSingIn = false;
                // Takes the five characters after the date and its separator, which is the start
                // of the time part. CreateTime must be at least 16 characters long.
                CreateTimedown = createTime.substring(11, 16);
            } else if (SIGNIN == state || state == 0) {
                isSingIn = true;
                Addressup = address;
                CreateTimeup = createTime.substring(11, 16);
            }
        }

        /**
         * Picks the header or body layout id by whether title is set.
         */
        public int getType() {
            return title != null ? R.layout.item_checking_header : R.layout.item_checking_body;
        }
    }

    public List<DayClocked> getDayList() {
        List<DayClocked> list = new ArrayList<>();
        Set<String> days = new HashSet<>();
        if (Data == null || Data.DataList == null || Data.DataList.isEmpty()) return list;
        for (int i = 0; i < Data.DataList.size(); i++) {
            Clocked record = Data.DataList.get(i);
            String date = record.CreateTime.substring(0, 10);
            // A date already seen gets no second header, so records of one date must be adjacent.
            // For dates A, A, B the list becomes header A, A1, A2, header B, B1, with isShowLine
            // cleared on A2 and B1.
            if (!days.contains(date)) {
                if (!list.isEmpty()) {//隐藏上一天最后一条记录的线和icon
                    list.get(list.size() - 1).isShowLine = false;
                }
                list.add(new DayClocked(null, record.CreateTime, -1));
                days.add(date);
            }
            list.add(new DayClocked(record.Address, record.CreateTime, record.State));
        }
        // The early return above guarantees the list holds at least one header and one record
        // here.
        list.get(list.size() - 1).isShowLine = false;//隐藏最后一条记录的线和icon
        return list;
    }
}
