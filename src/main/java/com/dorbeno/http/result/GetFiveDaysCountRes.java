/*
 * Holds per-day task counts for recent days and adapts each day for a selectable list through
 * CheckStatus. getDataList makes sure today heads the list, and getSelectData finds a day by its
 * date string. Each Datas gives its counts, a completion percentage and labels. Dates are compared
 * as plain strings in yyyy-MM-dd form against today's date.
 */
package com.dorbeno.http.result;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.network.BaseRes;

import java.util.ArrayList;

/**
 * 获取最近５天任务统计
 */
public class GetFiveDaysCountRes extends BaseRes {

    public int TotalCount;

    public DataBean Data;

    /**
     * 获取选中的任务
     *
     * @param selectDate if is null return first object
     * @return
     */
    public DataBean.Datas getSelectData(String selectDate) {
        // A null selectDate picks the first entry. With an empty list it falls through, the loop
        // runs no iterations, and the method returns null.
        if (selectDate == null && Data != null && Data.DataList != null && Data.DataList.size() > 0)
            return Data.DataList.get(0);
        // Without a list there is no entry to pick. Each SelectedDate must be non-null.
        if (Data == null || Data.DataList == null)
            return null;
        for (DataBean.Datas datas : Data.DataList) {
            if (datas.SelectedDate.equals(selectDate)) return datas;
        }
        return null;
    }

    public static class DataBean {
        public ArrayList<Datas> DataList;

        public ArrayList<Datas> getDataList() {
            // Prepends a zero-count entry for today when the first entry's date differs, which
            // changes DataList itself. A second call finds today first and adds nothing, and an
            // empty or null list is returned unpadded.
            if (DataList != null && DataList.size() >= 1) {
                String date = DateUtils.getNowDay("yyyy-MM-dd");
                if (!date.equals(DataList.get(0).SelectedDate))
                    DataList.add(0, new Datas(0, 0, date));
            }
            return DataList;
        }

        public static class Datas implements CheckStatus {
            public int FinishedCount;

            public int TotalCount;

            public String SelectedDate;

            /**
             * Selection state for the list UI, excluded from fastjson serialization.
             */
            @JSONField(serialize = false)
            boolean isChecked = false;

            public Datas() {
            }

            public Datas(int finishedCount, int totalCount, String selectedDate) {
                FinishedCount = finishedCount;
                TotalCount = totalCount;
                SelectedDate = selectedDate;
            }

            public String getFinishedCount() {
                return String.valueOf(FinishedCount);
            }

            public String getTotalCount() {
                return String.valueOf(TotalCount);
            }

            public String getSelectedDate() {
                // Appends the weekday text from DateUtils to the raw date string. getValue
                // therefore shows date plus weekday, while getSelectData still matches on the raw
                // date.
                return SelectedDate + DateUtils.getDayofWeek(SelectedDate);
            }

            /**
             * 完成度
             *
             * @return
             */
            public int getRate() {
                // Float division truncated to int: 3 of 4 gives 75. With TotalCount 0 the float
                // result is NaN for 0/0, which casts to 0, as for the padded today entry.
                // Otherwise it is Infinity, which casts to Integer.MAX_VALUE.
                return (int) (((float) FinishedCount) / TotalCount * 100);
            }

            public SpannableString getRate(Context context, int formatId, int color) {
                String finishDegree = StringUtil.getFormatIdStr(context, formatId, getRate());
                SpannableString spannableString = new SpannableString(finishDegree);
                // Colors the first two characters of the formatted text, so the string must be at
                // least two characters long or setSpan throws.
                spannableString.setSpan(new ForegroundColorSpan(color), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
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
                return getSelectedDate();
            }

            @Override
            public String getBottomValue() {
                // Shows the counts as finished/total, for example 3/4.
                return FinishedCount + "/" + TotalCount;
            }
        }
    }
}
