/*
 * Models the check-detail response for one task: customer and schedule text, tags, and check items
 * that each carry hidden dangers and key positions. Each Item decides from its own lists whether
 * it counts as checked, based on its check type, and keeps that verdict in isChecked. The same
 * Item turns its selected dangers into a DeleteCheckItemHd request keyed by the task number. The
 * nested classes implement Serializable as well.
 */
package com.dorbeno.http.result;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorbeno.http.request.DeleteCheckItemHd;
import com.dorbeno.network.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewCheckDetailRes extends BaseRes implements Serializable {
    public DataBean Data;

    public static class DataBean implements Serializable {
        public String TaskDetailNo;

        /**
         * Parses the stored string on every call, so "1024" gives 1024; a null or non-decimal
         * value throws NumberFormatException.
         */
        public int getTaskDetailNo() {
            return Integer.parseInt(TaskDetailNo);
        }

        public String CustomerName;
        public String CustomerTel;
        public String TaskName;
        public String TaskTypeName;
        public String StartAndEndDate;
        public String DetailAddress;
        public String OrderState;
        /**
         * Starts as empty text, so a response without Remark leaves "" rather than null.
         */
        public String Remark = "";
        public String LastDate;
        public String EleSignature;
        public ArrayList<Tag> Tags;
        public ArrayList<Item> ItemList;
        public String PlanDate;


        public static class Tag implements Serializable {
            public String TagName;
            public int Time;

            /**
             * Returns the count as text, so a Time of 3 gives "3".
             */
            public String getTime() {
                return String.valueOf(Time);
            }
        }

        public static class Item implements Serializable {
            public int ItemId;
            public String ItemName;
            public int CheckType;//检查项类型   1 未检查,2有隐患 3 通过
            public int CheckStatus;
            public String Remark = "";
            public ArrayList<HiddenDanger> HiddenDangerList = new ArrayList<>();
            public ArrayList<KeyPosition> KeyPositionList = new ArrayList<>();

            /**
             * Holds the last result set by isCheckedRing and is false until that runs; a type
             * outside 1 to 3 returns false and leaves this value unchanged.
             */
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            /**
             * 按检查项类型判断是否检查完成:
             * 3 => 完成
             * 1 => 关键点位都有照片
             * 2 => 关键点位都有照片, 且有选中的隐患并都有照片
             * 其他类型 => 未完成
             */
            public boolean isCheckedRing(int CheckStatus, int CheckType, ArrayList<HiddenDanger> HiddenDangerList, ArrayList<KeyPosition> KeyPositionList) {
                switch (CheckType) {
                    // Type 1 depends on key-position photos alone, so two positions with one empty
                    // ImageUrl give false.
                    case 1 -> isChecked = this.isShowLookLocation();
                    case 2 -> isChecked = this.isShowLookLocation() && this.isShowLookDanger();
                    case 3 -> isChecked = true;
                    default -> {
                        return false;
                    }
                }
                return isChecked;
            }

            /**
             * True only if at least one danger has IsCheck set and every selected danger has a
             * non-empty ImageUrl; an empty list gives false. For example, A (selected, with photo)
             * and B (selected, no photo) give dangerCheck true and photoCheck false, so the result
             * is false.
             */
            public boolean isShowLookDanger() {
                boolean dangerCheck = false;
                boolean photoCheck = true;
                for (HiddenDanger hiddenDanger : HiddenDangerList) {
                    dangerCheck = dangerCheck || hiddenDanger.IsCheck;
                    if (hiddenDanger.IsCheck) {
                        photoCheck = photoCheck && !TextUtils.isEmpty(hiddenDanger.ImageUrl);
                        // Stops at the first selected danger without a photo, since the result is
                        // then false whatever follows.
                        if (!photoCheck) break;
                    }
                }
                return dangerCheck && photoCheck;
            }

            /**
             * True when every key position has a non-empty ImageUrl; an empty list gives true, so
             * a type 1 item with no key positions counts as checked.
             */
            public boolean isShowLookLocation() {
                boolean photoCheck = true;
                for (KeyPosition keyPositions : KeyPositionList) {
                    photoCheck = photoCheck && !TextUtils.isEmpty(keyPositions.ImageUrl);
                    if (!photoCheck) break;
                }
                return photoCheck;
            }

            /**
             * 生成删除已选中隐患的请求
             */
            public DeleteCheckItemHd createDelete(String taskDetailNo) {
                // Builds a fresh list on each call, so repeated calls never add to an earlier
                // request; with no selected dangers the list stays empty.
                DeleteCheckItemHd hd = new DeleteCheckItemHd(taskDetailNo, ItemId);
                hd.hiddenDangerList = new ArrayList<>();
                for (HiddenDanger hiddenDanger : HiddenDangerList) {
                    // Only the capitalised IsCheck flag selects a danger here; the lowercase
                    // isCheck field is not read.
                    if (hiddenDanger.IsCheck)
                        hd.hiddenDangerList.add(new DeleteCheckItemHd.HiddenDanger(hiddenDanger.HiddenDangerId, hiddenDanger.ItemId));
                }
                return hd;
            }

            public static class HiddenDanger implements Serializable {
                public int HiddenDangerId;
                public int ItemId;
                public String HiddenDangerName;
                public String ImageUrl;
                public String Ascription;//归属
                public int ImproveStatus; //1:未整改,2:已整改
                public String ImproveTime; //整改完成时间
                public String ImproveImageUrl; //整改完成照片

                public String ImproveDeadlineDate; //整改完成期限
                public String Remark = "";
                public boolean IsCheck;
                /**
                 * fastjson leaves photoUrl and isCheck out when serializing, so they are not
                 * written into JSON made from this object.
                 */
                @JSONField(serialize = false)
                public String photoUrl;
                @JSONField(serialize = false)
                public boolean isCheck;
                public boolean NeedImg;//是否需要照片

                /**
                 * Gives the not-rectified label only for status 1; every other value, including 0,
                 * gives the rectified label.
                 */
                public String getImproveStatus() {
                    return ImproveStatus == 1 ? "未整改" : "已整改";
                }

                /**
                 * True only for status 2.
                 */
                public boolean isImprove() {
                    return ImproveStatus == 2;
                }

            }

            public static class KeyPosition implements Serializable {
                public int KeyPositionId;
                public int ItemId;
                public String PositionName;
                public String Description;
                public String ImageUrl;
                public String ExamplePic;
                public String Remark;
            }
        }
    }
}
