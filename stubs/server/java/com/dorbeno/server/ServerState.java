package com.dorbeno.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the company's server, which can't be had: the data it keeps (users, tasks with
 * their customers' orders, check items with hidden dangers and key positions, reject reasons,
 * communities, clock records and the issued tokens). It starts from seed.json, whose dates are day
 * offsets from today, and the API changes it as the app's calls say. Tests read it through
 * SecurityCheckServer.state(); the public fields are named as the app's requests and replies name
 * them.
 */
public class ServerState {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final DateTimeFormatter DOT_DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    /**
     * Where an order stands; the last four close it into the history.
     */
    public enum OrderState {
        UNPLANNED("未排班"), PLANNED("已排班"), CHECKING("安检中"),
        DONE("正常安检"), REFUSED("拒绝安检"), NOT_AT_HOME("到访不遇"), VOID("已作废");

        public final String text;

        OrderState(String text) {
            this.text = text;
        }

        public boolean isClosed() {
            return this == DONE || this == REFUSED || this == NOT_AT_HOME || this == VOID;
        }

        public boolean isPlanned() {
            return this == PLANNED || this == CHECKING;
        }
    }

    public static class User {
        public String UserName;
        /** Stored as the app sends it (EncryptUtil.encryptPsd of the plain password). */
        public String Password;
        public String UserCode;
        public String WokerName;
        public String DeptName;
        public String MobileNo;
    }

    public static class Community {
        public String CommunityId;
        public String CommunityName;
        public double Lat;
        public double Lng;
        public List<String> BuildingNoList = new ArrayList<>();
    }

    public static class Task {
        public String TaskNo;
        public String TaskName;
        public String TaskTypeName;
        /** 1 周期计划, 2 预约计划 */
        public int TaskParentType;
        /** The inspector's UserCode. */
        public String WorkerCode;
        public int StartDay;
        public int EndDay;
        public transient LocalDate start;
        public transient LocalDate end;

        public String getStartAndEndDate() {
            return DOT_DAY.format(start) + "-" + DOT_DAY.format(end);
        }
    }

    public static class Tag {
        public String TagName;
        public int Time;
    }

    public static class Danger {
        public int HiddenDangerId;
        public String HiddenDangerName;
        public boolean NeedImg;
        public boolean IsCheck;
        public String ImageUrl = "";
        public String Remark = "";
        public String Ascription = "";
        /** 0 none, 1 未整改, 2 已整改 */
        public int ImproveStatus;
        public String ImproveImageUrl = "";
        public String ImproveTime = "";
        /** "yyyy.MM.dd", the deadline the office set to put it right; empty while none is set. */
        public String ImproveDeadlineDate = "";
    }

    public static class KeyPosition {
        public int KeyPositionId;
        public String PositionName;
        public String Description;
        public String ExamplePic;
        public String ImageUrl = "";
        public String Remark = "";
    }

    public static class CheckItem {
        public int ItemId;
        public String ItemName;
        /** 2 when the item has key positions to photograph, else 1. */
        public int CheckType;
        /** 0 unchecked, 1 safe, 2 danger, 3 not installed */
        public int CheckStatus;
        public String Remark = "";
        public List<Danger> HiddenDangers = new ArrayList<>();
        public List<KeyPosition> KeyPositions = new ArrayList<>();

        public Danger danger(int id) {
            for (Danger d : HiddenDangers) if (d.HiddenDangerId == id) return d;
            return null;
        }

        public KeyPosition keyPosition(int id) {
            for (KeyPosition k : KeyPositions) if (k.KeyPositionId == id) return k;
            return null;
        }
    }

    public static class Order {
        public String TaskDetailNo;
        public String TaskNo;
        /** The customer's code. */
        public String UserCode;
        public String CustomerName;
        public String CustomerTel;
        public String CommunityId;
        public String BuildingNo;
        public String Doorplate;
        public String LastDate;
        public OrderState State;
        /** "yyyy-MM-dd HH:mm:ss", null while unplanned; the seed gives PlanDay and PlanTime. */
        public String PlanDate;
        public Integer PlanDay;
        public String PlanTime;
        public List<Tag> Tags = new ArrayList<>();
        /** Null until the check starts. */
        public List<CheckItem> Items;
        public String Remark = "";
        public String EleSignature;
        public double SignLng;
        public double SignLat;
        public int RejectReasonId;
        public String RejectReasonName;
        public String OtherReason;
        public List<String> VisitImages;
        public double VisitLng;
        public double VisitLat;
        /** "yyyy-MM-dd HH:mm:ss" once closed; the seed gives CompletedDay and CompletedClock. */
        public String CompletedTime;
        public Integer CompletedDay;
        public String CompletedClock;
        /** 1 待审核, 2 审核通过, 3 审核驳回 */
        public int VerifyState;
        /** 0 维保 (maintenance), 1 维修 (repair): what the plan row offers. */
        public int ButtonType;

        public CheckItem item(int id) {
            if (Items != null) for (CheckItem i : Items) if (i.ItemId == id) return i;
            return null;
        }
    }

    public static class Reason {
        public int ReasonId;
        public String ReasonName;
    }

    public static class ClockRecord {
        /** The inspector's UserCode. */
        public String UserCode;
        /** 1 签到, 2 签退 */
        public int State;
        public String Address;
        public String Remark;
        public double Lng;
        public double Lat;
        /** "yyyy-MM-dd HH:mm:ss"; the seed gives Day and Clock. */
        public String CreateTime;
        public int Day;
        public String Clock;
    }

    public static class Session {
        public String UserCode;
        /** Epoch milliseconds. */
        public long expiresAt;
    }

    public List<User> users = new ArrayList<>();
    public List<Community> communities = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    /** Templates of the check items every check starts from. */
    public List<CheckItem> checkItems = new ArrayList<>();
    public List<Reason> rejectReasons = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<ClockRecord> clockRecords = new ArrayList<>();
    public Map<String, Session> tokens = new HashMap<>();

    /**
     * Fresh state from seed.json, its day offsets taken from today.
     */
    public static ServerState fromSeed() throws IOException {
        try (InputStream in = ServerState.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            ServerState s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), ServerState.class);
            s.resolve(LocalDate.now());
            return s;
        }
    }

    private void resolve(LocalDate today) {
        for (Task t : tasks) {
            t.start = today.plusDays(t.StartDay);
            t.end = today.plusDays(t.EndDay);
        }
        for (Order o : orders) {
            if (o.Tags == null) o.Tags = new ArrayList<>();
            if (o.Remark == null) o.Remark = "";
            if (o.PlanDay != null) o.PlanDate = DAY.format(today.plusDays(o.PlanDay)) + " " + o.PlanTime + ":00";
            if (o.CompletedDay != null)
                o.CompletedTime = DAY.format(today.plusDays(o.CompletedDay)) + " " + o.CompletedClock + ":00";
            // seeded check results are laid over fresh copies of the templates
            if (o.Items != null) {
                List<CheckItem> seeded = o.Items;
                o.Items = newItems();
                for (CheckItem si : seeded) {
                    CheckItem item = o.item(si.ItemId);
                    item.CheckStatus = si.CheckStatus;
                    item.Remark = si.Remark == null ? "" : si.Remark;
                    for (Danger sd : si.HiddenDangers) {
                        Danger d = item.danger(sd.HiddenDangerId);
                        d.IsCheck = sd.IsCheck;
                        d.ImageUrl = sd.ImageUrl;
                        d.Remark = sd.Remark;
                        d.Ascription = sd.Ascription;
                        d.ImproveStatus = sd.ImproveStatus;
                        d.ImproveDeadlineDate = sd.ImproveDeadlineDate;
                    }
                    for (KeyPosition sk : si.KeyPositions) {
                        item.keyPosition(sk.KeyPositionId).ImageUrl = sk.ImageUrl;
                    }
                }
            }
        }
        for (ClockRecord c : clockRecords) {
            c.CreateTime = DAY.format(today.plusDays(c.Day)) + " " + c.Clock;
        }
    }

    /**
     * Unchecked copies of the check item templates, for an order whose check starts.
     */
    public List<CheckItem> newItems() {
        Gson gson = new Gson();
        List<CheckItem> items = new ArrayList<>();
        for (CheckItem t : checkItems) items.add(gson.fromJson(gson.toJson(t), CheckItem.class));
        return items;
    }

    public static String now() {
        return TIME.format(LocalDateTime.now());
    }

    public synchronized User user(String userName) {
        for (User u : users) if (u.UserName.equals(userName)) return u;
        return null;
    }

    public synchronized Community community(String id) {
        for (Community c : communities) if (c.CommunityId.equals(id)) return c;
        return null;
    }

    public synchronized Task task(String taskNo) {
        for (Task t : tasks) if (t.TaskNo.equals(taskNo)) return t;
        return null;
    }

    public synchronized Order order(String taskDetailNo) {
        for (Order o : orders) if (o.TaskDetailNo.equals(taskDetailNo)) return o;
        return null;
    }

    public synchronized Reason reason(int id) {
        for (Reason r : rejectReasons) if (r.ReasonId == id) return r;
        return null;
    }

    /**
     * Makes every issued token expired, so the app's next call gets the token-expired code.
     */
    public synchronized void expireTokens() {
        for (Session s : tokens.values()) s.expiresAt = 0;
    }

    public String detailAddress(Order o) {
        return community(o.CommunityId).CommunityName + o.BuildingNo + o.Doorplate;
    }
}
