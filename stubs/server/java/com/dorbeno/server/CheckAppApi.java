/*
 * Answers app calls against an in-memory ServerState, all under a lock on that state. call()
 * checks that the Sign header is the hex MD5 of a non-empty body, parses the body as a JSON
 * object, lets GetToken through without a token, resolves any other Token to a user whose session
 * has not expired, and then dispatches on the Method header. Each handler reads fields through
 * str, num, dbl and arr, which give defaults for missing or null fields, and sees only orders of
 * tasks assigned to that user. Handlers change the shared state and return a map with Code, Msg
 * and Time, and list calls add paging through page(). An order moves from unplanned to planned
 * through UpdateTaskPlane, to checking through ViewCheckDetail with IsCreate 1, which creates its
 * check items, and to a closed state through UpdateTaskState, RejectCheck or WorstVisit, which
 * also set its completion time and VerifyState 1. An ApiError becomes a reply with its own code,
 * and any RuntimeException becomes a parameter error.
 */
package com.dorbeno.server;

import com.dorbeno.server.ServerState.CheckItem;
import com.dorbeno.server.ServerState.ClockRecord;
import com.dorbeno.server.ServerState.Community;
import com.dorbeno.server.ServerState.Danger;
import com.dorbeno.server.ServerState.KeyPosition;
import com.dorbeno.server.ServerState.Order;
import com.dorbeno.server.ServerState.OrderState;
import com.dorbeno.server.ServerState.Reason;
import com.dorbeno.server.ServerState.Session;
import com.dorbeno.server.ServerState.Tag;
import com.dorbeno.server.ServerState.Task;
import com.dorbeno.server.ServerState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the company's server, which can't be had: the JSON calls of checkappapi.ashx. The
 * Method header names the call, the Sign header must be the md5 of the body as the app computes it,
 * and every call but GetToken needs a live Token (else the token-expired code). The body is the
 * request object as the app writes it; the reply has the fields of that call's Res class.
 */
public class CheckAppApi {
    /** The codes the app's ResultCode names. */
    public static final int SUCCESS = 1;
    public static final int TOKEN_ERR = 2;
    public static final int PARR_ERR = 3;
    public static final int SIGN_ERR = 4;
    public static final int UNKONW_ERR = 6;

    /** Picture the app shows as the example of a not-at-home door photo. */
    public static final String DOOR_EXAMPLE = "securitycheck/ExamplePic/WorstVisit/door.png";

    private final ServerState state;
    Duration tokenLife = Duration.ofHours(2);

    public CheckAppApi(ServerState state) {
        this.state = state;
    }

    /** A failed call: its code and message go back in the reply. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    static Map<String, Object> reply(int code, String msg) {
        return map("Code", code, "Msg", msg, "Time", ServerState.now());
    }

    static Map<String, Object> ok() {
        return reply(SUCCESS, "成功");
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers one call; the reply is the JSON object to send.
     */
    public Map<String, Object> call(String method, String sign, String token, byte[] body) {
        synchronized (state) {
            try {
                if (body.length > 0 && !md5(body).equals(sign)) throw new ApiError(SIGN_ERR, "签名错误");
                JsonObject req = body.length > 0
                        ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                        : new JsonObject();
                if ("GetToken".equals(method)) return getToken(req);
                User user = session(token);
                if (method == null) throw new ApiError(UNKONW_ERR, "未知方法");
                switch (method) {
                    case "GetTaskList": return getTaskList(user, req);
                    case "GetTaskAddress": return getTaskAddress(user, req);
                    case "QueryTaskUnPlaned": return queryTask(user, req, false);
                    case "QueryTaskPlaned": return queryTask(user, req, true);
                    case "UpdateTaskPlane": return updateTaskPlane(user, req);
                    case "QueryCheckPlanList": return queryCheckPlanList(user, req);
                    case "GetFiveDaysCount": return getFiveDaysCount(user);
                    case "ViewCheckDetail": return viewCheckDetail(user, req);
                    case "UpdateCheckItemState": return updateCheckItemState(user, req);
                    case "UpdateCheckItemHiddenDanger": return updateCheckItemHiddenDanger(user, req);
                    case "DeleteCheckItemHiddenDanger": return deleteCheckItemHiddenDanger(user, req);
                    case "UpdateCheckItemKeyPosition": return updateCheckItemKeyPosition(user, req);
                    case "UpdateHiddenDangerState": return updateHiddenDangerState(user, req);
                    case "CheckSignature": return checkSignature(user, req);
                    case "UpdateTaskState": return updateTaskState(user, req);
                    case "GetRejectReason": return getRejectReason();
                    case "RejectCheck": return rejectCheck(user, req);
                    case "WorstVisit": return worstVisit(user, req);
                    case "QueryHistoryList": return queryHistoryList(user, req);
                    case "ViewHistoryDetail": return viewHistoryDetail(user, req);
                    case "GetClocked": return getClocked(user);
                    case "GetClockedList": return getClockedList(user, req);
                    case "UpdateClocked": return updateClocked(user, req);
                    case "UpdateDeptPosition": return updateDeptPosition(req);
                    default: throw new ApiError(UNKONW_ERR, "未知方法");
                }
            } catch (ApiError e) {
                return reply(e.code, e.getMessage());
            } catch (RuntimeException e) {
                // a body that is no JSON object, or a field of the wrong kind
                return reply(PARR_ERR, "参数错误");
            }
        }
    }

    /**
     * The user a live token belongs to.
     */
    User session(String token) throws ApiError {
        Session s = token == null ? null : state.tokens.get(token);
        if (s == null || s.expiresAt < System.currentTimeMillis()) throw new ApiError(TOKEN_ERR, "登录已失效");
        for (User u : state.users) if (u.UserCode.equals(s.UserCode)) return u;
        throw new ApiError(TOKEN_ERR, "登录已失效");
    }

    // ---------- request fields ----------

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? def : e.getAsInt();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }

    // ---------- lookups ----------

    List<Order> ordersOf(User user, Predicate<Order> filter) {
        List<Order> list = new ArrayList<>();
        for (Order o : state.orders) {
            Task t = state.task(o.TaskNo);
            if (t != null && user.UserCode.equals(t.WorkerCode) && filter.test(o)) list.add(o);
        }
        return list;
    }

    Order order(User user, String taskDetailNo) throws ApiError {
        Order o = state.order(taskDetailNo);
        if (o == null || !user.UserCode.equals(state.task(o.TaskNo).WorkerCode))
            throw new ApiError(PARR_ERR, "工单不存在");
        return o;
    }

    CheckItem item(Order o, int itemId) throws ApiError {
        if (o.Items == null) throw new ApiError(PARR_ERR, "检查未开始");
        CheckItem item = o.item(itemId);
        if (item == null) throw new ApiError(PARR_ERR, "检查项不存在");
        return item;
    }

    static Order open(Order o) throws ApiError {
        if (o.State.isClosed()) throw new ApiError(PARR_ERR, "工单已关闭");
        return o;
    }

    static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }

    /**
     * One page of a list: the rows and the paging fields of the Res classes.
     */
    static <T> Map<String, Object> page(List<T> all, JsonObject req, List<Object> rows) {
        int pageNo = Math.max(1, num(req, "CurrentPage", 1));
        int size = num(req, "PageSize", 20);
        if (size <= 0) size = Math.max(1, all.size());
        int pages = (all.size() + size - 1) / size;
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) rows.add(all.get(i));
        boolean hasNext = pageNo < pages;
        return map("HasNextPage", hasNext, "NextPage", hasNext ? pageNo + 1 : pageNo,
                "TotalCount", all.size(), "TotalPages", pages);
    }

    static List<Map<String, Object>> tags(Order o) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Tag t : o.Tags) list.add(map("TagName", t.TagName, "Time", t.Time));
        return list;
    }

    // ---------- calls ----------

    Map<String, Object> getToken(JsonObject req) throws ApiError {
        User u = state.user(str(req, "UserName"));
        if (u == null || !u.Password.equals(str(req, "Password"))) throw new ApiError(PARR_ERR, "用户名或密码错误");
        Session s = new Session();
        s.UserCode = u.UserCode;
        s.expiresAt = System.currentTimeMillis() + tokenLife.toMillis();
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, s);
        Map<String, Object> res = ok();
        res.put("Data", map("Token", token, "UserCode", u.UserCode, "WokerName", u.WokerName,
                "DeptName", u.DeptName, "MobileNo", u.MobileNo));
        return res;
    }

    Map<String, Object> getTaskList(User user, JsonObject req) {
        List<Task> tasks = new ArrayList<>();
        for (Task t : state.tasks) if (user.UserCode.equals(t.WorkerCode)) tasks.add(t);
        tasks.sort(Comparator.comparing(t -> t.TaskNo));
        List<Object> rows = new ArrayList<>();
        Map<String, Object> paging = page(tasks, req, rows);
        List<Object> list = new ArrayList<>();
        for (Object row : rows) {
            Task t = (Task) row;
            int total = 0, planned = 0, unplanned = 0, finished = 0;
            for (Order o : state.orders) {
                if (!o.TaskNo.equals(t.TaskNo)) continue;
                total++;
                if (o.State == OrderState.UNPLANNED) unplanned++;
                else if (o.State.isPlanned()) planned++;
                else finished++;
            }
            list.add(map("TaskNo", t.TaskNo, "TaskName", t.TaskName, "TaskTypeName", t.TaskTypeName,
                    "Total", total, "PlannedCount", planned, "UnplannedCount", unplanned,
                    "FinishedCount", finished, "StartAndEndDate", t.getStartAndEndDate()));
        }
        Map<String, Object> res = ok();
        res.putAll(paging);
        res.put("Data", map("DataList", list));
        return res;
    }

    /**
     * The communities, with their buildings, of a task's unplanned (PlanState 2) or planned
     * (PlanState 3) customers; no TaskNo means all the user's tasks.
     */
    Map<String, Object> getTaskAddress(User user, JsonObject req) {
        String taskNo = str(req, "TaskNo");
        String date = str(req, "Date");
        boolean planned = num(req, "PlanState", 2) == 3;
        List<Order> orders = ordersOf(user, o -> (taskNo.isEmpty() || o.TaskNo.equals(taskNo))
                && (planned ? o.State.isPlanned() : o.State == OrderState.UNPLANNED)
                && (date.isEmpty() || (o.PlanDate != null && o.PlanDate.startsWith(date))));
        List<Object> list = new ArrayList<>();
        for (Community c : state.communities) {
            List<String> buildings = new ArrayList<>();
            boolean any = false;
            for (Order o : orders) {
                if (!o.CommunityId.equals(c.CommunityId)) continue;
                any = true;
                if (!buildings.contains(o.BuildingNo)) buildings.add(o.BuildingNo);
            }
            if (!any) continue;
            buildings.sort(Comparator.comparingInt(b -> c.BuildingNoList.indexOf(b)));
            list.add(map("CommunityId", c.CommunityId, "CommunityName", c.CommunityName, "BuildingNoList", buildings));
        }
        Map<String, Object> res = ok();
        res.put("Data", map("CommunityList", list));
        return res;
    }

    /**
     * A task's unplanned or planned customers, filtered by community, building and door plate;
     * OrderType 0 sorts ascending, 1 descending.
     */
    Map<String, Object> queryTask(User user, JsonObject req, boolean planned) {
        String taskNo = str(req, "TaskNo");
        String communityId = str(req, "CommunityId");
        String building = str(req, "BuildingNo");
        String doorplate = str(req, "Doorplate");
        List<Order> orders = ordersOf(user, o -> (taskNo.isEmpty() || o.TaskNo.equals(taskNo))
                && (planned ? o.State.isPlanned() : o.State == OrderState.UNPLANNED)
                && (communityId.isEmpty() || o.CommunityId.equals(communityId))
                && (building.isEmpty() || o.BuildingNo.equals(building))
                && (doorplate.isEmpty() || contains(o.Doorplate, doorplate)));
        Comparator<Order> order = Comparator.comparing((Order o) -> o.CommunityId)
                .thenComparing(o -> o.BuildingNo).thenComparing(o -> o.Doorplate).thenComparing(o -> o.TaskDetailNo);
        if (planned) order = Comparator.comparing((Order o) -> o.PlanDate).thenComparing(order);
        if (num(req, "OrderType", 0) == 1) order = order.reversed();
        orders.sort(order);
        List<Object> rows = new ArrayList<>();
        Map<String, Object> data = page(orders, req, rows);
        List<Object> list = new ArrayList<>();
        for (Object row : rows) {
            Order o = (Order) row;
            Community c = state.community(o.CommunityId);
            Map<String, Object> info = map("ScTaskDetailNo", o.TaskDetailNo, "UserCode", o.UserCode,
                    "CommunityId", o.CommunityId, "BuildingNo", o.BuildingNo, "Doorplate", o.Doorplate,
                    "Tag", o.Tags.isEmpty() ? "" : o.Tags.get(0).TagName, "DetailAddress", state.detailAddress(o),
                    "UserName", o.CustomerName, "Lat", c.Lat, "Lng", c.Lng);
            if (planned) info.put("Date", o.PlanDate);
            list.add(info);
        }
        data.put("DataList", list);
        Map<String, Object> res = ok();
        res.put("Data", data);
        return res;
    }

    /**
     * Schedules (or reschedules) the given customers at PlanDate.
     */
    Map<String, Object> updateTaskPlane(User user, JsonObject req) throws ApiError {
        String planDate = str(req, "PlanDate");
        try {
            LocalDateTime.parse(planDate, ServerState.TIME);
        } catch (DateTimeParseException e) {
            throw new ApiError(PARR_ERR, "计划时间错误");
        }
        List<Order> orders = new ArrayList<>();
        for (JsonElement no : arr(req, "TaskDetailNos")) orders.add(open(order(user, no.getAsString())));
        if (orders.isEmpty()) throw new ApiError(PARR_ERR, "未选择用户");
        for (Order o : orders) {
            o.PlanDate = planDate;
            if (o.State == OrderState.UNPLANNED) o.State = OrderState.PLANNED;
        }
        return ok();
    }

    /**
     * The open orders planned for Date (default today), filtered by community, building, plan
     * type (TaskType 0 all, else the task's TaskParentType) and KeyName.
     */
    Map<String, Object> queryCheckPlanList(User user, JsonObject req) {
        String date = str(req, "Date").isEmpty() ? ServerState.DAY.format(LocalDate.now()) : str(req, "Date");
        String communityId = str(req, "CommunityId");
        String building = str(req, "BuildingNo");
        String key = str(req, "KeyName");
        int type = num(req, "TaskType", 0);
        List<Order> orders = ordersOf(user, o -> o.State.isPlanned() && o.PlanDate.startsWith(date)
                && (communityId.isEmpty() || o.CommunityId.equals(communityId))
                && (building.isEmpty() || o.BuildingNo.equals(building))
                && (type == 0 || state.task(o.TaskNo).TaskParentType == type)
                && (key.isEmpty() || contains(o.CustomerName, key) || contains(state.detailAddress(o), key)
                || contains(o.CustomerTel, key)));
        orders.sort(Comparator.comparing((Order o) -> o.PlanDate).thenComparing(o -> o.TaskDetailNo));
        List<Object> rows = new ArrayList<>();
        Map<String, Object> res = ok();
        res.putAll(page(orders, req, rows));
        List<Object> list = new ArrayList<>();
        for (Object row : rows) {
            Order o = (Order) row;
            Community c = state.community(o.CommunityId);
            Task t = state.task(o.TaskNo);
            list.add(map("TaskDetailNo", o.TaskDetailNo, "CustomerName", o.CustomerName, "CustomerTel", o.CustomerTel,
                    "CommunityId", c.CommunityId, "CommunityName", c.CommunityName, "DetailAddress", state.detailAddress(o),
                    "Lat", c.Lat, "Lng", c.Lng, "TaskParentType", t.TaskParentType, "TaskTypeName", t.TaskTypeName,
                    "ExamplePic", DOOR_EXAMPLE, "Tags", tags(o), "ButtonType", o.ButtonType));
        }
        res.put("Data", map("DataList", list));
        return res;
    }

    /**
     * Today and the next four days: how many orders each is planned for and how many of those are
     * closed.
     */
    Map<String, Object> getFiveDaysCount(User user) {
        List<Object> list = new ArrayList<>();
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            String day = ServerState.DAY.format(LocalDate.now().plusDays(i));
            int total = 0, finished = 0;
            for (Order o : ordersOf(user, o -> o.PlanDate != null && o.PlanDate.startsWith(day))) {
                total++;
                if (o.State.isClosed()) finished++;
            }
            sum += total;
            list.add(map("FinishedCount", finished, "TotalCount", total, "SelectedDate", day));
        }
        Map<String, Object> res = ok();
        res.put("TotalCount", sum);
        res.put("Data", map("DataList", list));
        return res;
    }

    /**
     * An order with its check items; IsCreate 1 starts the check of a planned order.
     */
    Map<String, Object> viewCheckDetail(User user, JsonObject req) throws ApiError {
        Order o = order(user, str(req, "TaskDetailNo"));
        if (num(req, "IsCreate", 0) == 1 && o.State == OrderState.PLANNED) {
            o.State = OrderState.CHECKING;
            o.Items = state.newItems();
        }
        Task t = state.task(o.TaskNo);
        List<Object> items = new ArrayList<>();
        if (o.Items != null) for (CheckItem i : o.Items) {
            List<Object> dangers = new ArrayList<>();
            for (Danger d : i.HiddenDangers) {
                dangers.add(map("HiddenDangerId", d.HiddenDangerId, "ItemId", i.ItemId, "HiddenDangerName", d.HiddenDangerName,
                        "ImageUrl", d.ImageUrl, "Ascription", d.Ascription, "ImproveStatus", d.ImproveStatus,
                        "ImproveTime", d.ImproveTime, "ImproveImageUrl", d.ImproveImageUrl,
                        "ImproveDeadlineDate", d.ImproveDeadlineDate, "Remark", d.Remark,
                        "IsCheck", d.IsCheck, "NeedImg", d.NeedImg));
            }
            List<Object> positions = new ArrayList<>();
            for (KeyPosition k : i.KeyPositions) {
                positions.add(map("KeyPositionId", k.KeyPositionId, "ItemId", i.ItemId, "PositionName", k.PositionName,
                        "Description", k.Description, "ImageUrl", k.ImageUrl, "ExamplePic", k.ExamplePic, "Remark", k.Remark));
            }
            items.add(map("ItemId", i.ItemId, "ItemName", i.ItemName, "CheckType", i.CheckType, "CheckStatus", i.CheckStatus,
                    "Remark", i.Remark, "HiddenDangerList", dangers, "KeyPositionList", positions));
        }
        Map<String, Object> res = ok();
        res.put("Data", map("TaskDetailNo", o.TaskDetailNo, "CustomerName", o.CustomerName, "CustomerTel", o.CustomerTel,
                "TaskName", t.TaskName, "TaskTypeName", t.TaskTypeName, "StartAndEndDate", t.getStartAndEndDate(),
                "DetailAddress", state.detailAddress(o), "OrderState", o.State.text, "Remark", o.Remark,
                "LastDate", o.LastDate, "EleSignature", o.EleSignature, "Tags", tags(o), "ItemList", items,
                "PlanDate", o.PlanDate));
        return res;
    }

    Map<String, Object> updateCheckItemState(User user, JsonObject req) throws ApiError {
        CheckItem item = item(open(order(user, str(req, "TaskDetailNo"))), num(req, "ItemId", 0));
        item.CheckStatus = num(req, "CheckStatus", 0);
        if (req.has("Remark")) item.Remark = str(req, "Remark");
        return ok();
    }

    Map<String, Object> updateCheckItemHiddenDanger(User user, JsonObject req) throws ApiError {
        CheckItem item = item(open(order(user, str(req, "TaskDetailNo"))), num(req, "ItemId", 0));
        for (JsonElement e : arr(req, "HiddenDangerList")) {
            JsonObject entry = e.getAsJsonObject();
            Danger d = item.danger(num(entry, "HiddenDangerId", 0));
            if (d == null) throw new ApiError(PARR_ERR, "隐患不存在");
            d.IsCheck = entry.get("IsCheck").getAsBoolean();
            d.ImageUrl = str(entry, "ImageUrl");
            d.Remark = str(entry, "Remark");
            if (d.IsCheck && d.ImproveStatus == 0) {
                d.ImproveStatus = 1;
                if (d.Ascription.isEmpty()) d.Ascription = "用户改";
            } else if (!d.IsCheck) {
                d.ImproveStatus = 0;
            }
        }
        return ok();
    }

    /**
     * Clears the listed dangers of an item (all of them when no list is sent).
     */
    Map<String, Object> deleteCheckItemHiddenDanger(User user, JsonObject req) throws ApiError {
        CheckItem item = item(open(order(user, str(req, "TaskDetailNo"))), num(req, "ItemId", 0));
        List<Danger> dangers = new ArrayList<>();
        if (req.has("hiddenDangerList")) {
            for (JsonElement e : arr(req, "hiddenDangerList")) {
                Danger d = item.danger(num(e.getAsJsonObject(), "HiddenDangerId", 0));
                if (d != null) dangers.add(d);
            }
        } else {
            dangers.addAll(item.HiddenDangers);
        }
        for (Danger d : dangers) {
            d.IsCheck = false;
            d.ImageUrl = "";
            d.Remark = "";
            d.Ascription = "";
            d.ImproveStatus = 0;
            d.ImproveImageUrl = "";
            d.ImproveTime = "";
            d.ImproveDeadlineDate = "";
        }
        return ok();
    }

    Map<String, Object> updateCheckItemKeyPosition(User user, JsonObject req) throws ApiError {
        CheckItem item = item(open(order(user, str(req, "TaskDetailNo"))), num(req, "ItemId", 0));
        for (JsonElement e : arr(req, "KeyPositionList")) {
            JsonObject entry = e.getAsJsonObject();
            KeyPosition k = item.keyPosition(num(entry, "KeyPositionId", 0));
            if (k == null) throw new ApiError(PARR_ERR, "关键位置不存在");
            k.ImageUrl = str(entry, "ImageUrl");
            k.Remark = str(entry, "Remark");
        }
        return ok();
    }

    Map<String, Object> updateHiddenDangerState(User user, JsonObject req) throws ApiError {
        CheckItem item = item(open(order(user, str(req, "TaskDetailNo"))), num(req, "ItemId", 0));
        Danger d = item.danger(num(req, "HiddenDangerId", 0));
        if (d == null) throw new ApiError(PARR_ERR, "隐患不存在");
        d.ImproveStatus = num(req, "ImproveStatus", 1);
        d.ImproveImageUrl = str(req, "ImproveImageUrl");
        d.Ascription = str(req, "Ascription");
        d.Remark = str(req, "Remark");
        d.ImproveTime = d.ImproveStatus == 2 ? ServerState.now() : "";
        return ok();
    }

    Map<String, Object> checkSignature(User user, JsonObject req) throws ApiError {
        Order o = open(order(user, str(req, "TaskDetailNo")));
        o.EleSignature = str(req, "EleSignature");
        o.SignLng = dbl(req, "Lng");
        o.SignLat = dbl(req, "Lat");
        return ok();
    }

    void close(Order o, OrderState closed) {
        o.State = closed;
        o.CompletedTime = ServerState.now();
        o.VerifyState = 1;
    }

    /**
     * TaskState 1 finishes the check, -1 voids the order.
     */
    Map<String, Object> updateTaskState(User user, JsonObject req) throws ApiError {
        Order o = open(order(user, str(req, "TaskDetailNo")));
        int taskState = num(req, "TaskState", 0);
        if (taskState != 1 && taskState != -1) throw new ApiError(PARR_ERR, "状态错误");
        o.Remark = str(req, "Remark");
        close(o, taskState == 1 ? OrderState.DONE : OrderState.VOID);
        return ok();
    }

    Map<String, Object> getRejectReason() {
        List<Object> list = new ArrayList<>();
        for (Reason r : state.rejectReasons) list.add(map("ReasonId", r.ReasonId, "ReasonName", r.ReasonName));
        Map<String, Object> res = ok();
        res.put("Data", map("TotalCount", list.size(), "DataList", list));
        return res;
    }

    Map<String, Object> rejectCheck(User user, JsonObject req) throws ApiError {
        Order o = open(order(user, str(req, "TaskDetailNo")));
        Reason r = state.reason(num(req, "ReasonId", 0));
        if (r == null) throw new ApiError(PARR_ERR, "请选择拒检原因");
        o.RejectReasonId = r.ReasonId;
        o.RejectReasonName = str(req, "ReasonName").isEmpty() ? r.ReasonName : str(req, "ReasonName");
        o.OtherReason = str(req, "OtherReason");
        close(o, OrderState.REFUSED);
        return ok();
    }

    /**
     * Not at home: the door photos are kept and the order's 到访不遇 tag counts one more visit.
     */
    Map<String, Object> worstVisit(User user, JsonObject req) throws ApiError {
        Order o = open(order(user, str(req, "TaskDetailNo")));
        o.VisitImages = new ArrayList<>();
        for (JsonElement e : arr(req, "ImageUrls")) o.VisitImages.add(e.getAsString());
        o.VisitLng = dbl(req, "Lng");
        o.VisitLat = dbl(req, "Lat");
        o.Remark = str(req, "Remark");
        Tag tag = null;
        for (Tag t : o.Tags) if (OrderState.NOT_AT_HOME.text.equals(t.TagName)) tag = t;
        if (tag == null) {
            tag = new Tag();
            tag.TagName = OrderState.NOT_AT_HOME.text;
            o.Tags.add(tag);
        }
        tag.Time++;
        close(o, OrderState.NOT_AT_HOME);
        return ok();
    }

    static String verifyText(int verifyState) {
        return verifyState == 2 ? "审核通过" : verifyState == 3 ? "审核驳回" : "待审核";
    }

    static String stateDesc(Order o) {
        return o.State.text + " " + verifyText(o.VerifyState);
    }

    /**
     * The closed orders of a month, filtered by plan type, order state (1 refused, 2 not at home,
     * 3 normal), verify state and KeyName; latest first.
     */
    Map<String, Object> queryHistoryList(User user, JsonObject req) {
        String month = str(req, "YearMonth");
        int type = num(req, "TaskType", 0);
        int orderState = num(req, "OrderState", 0);
        int verify = num(req, "VerifyState", 0);
        String key = str(req, "KeyName");
        OrderState wanted = orderState == 1 ? OrderState.REFUSED : orderState == 2 ? OrderState.NOT_AT_HOME
                : orderState == 3 ? OrderState.DONE : null;
        List<Order> orders = ordersOf(user, o -> o.State.isClosed()
                && (month.isEmpty() || o.CompletedTime.startsWith(month))
                && (type == 0 || state.task(o.TaskNo).TaskParentType == type)
                && (wanted == null || o.State == wanted)
                && (verify == 0 || o.VerifyState == verify)
                && (key.isEmpty() || contains(o.CustomerName, key) || contains(state.detailAddress(o), key)
                || contains(o.CustomerTel, key)));
        orders.sort(Comparator.comparing((Order o) -> o.CompletedTime).reversed());
        List<Object> rows = new ArrayList<>();
        Map<String, Object> res = ok();
        res.putAll(page(orders, req, rows));
        List<Object> list = new ArrayList<>();
        for (Object row : rows) {
            Order o = (Order) row;
            Community c = state.community(o.CommunityId);
            Task t = state.task(o.TaskNo);
            list.add(map("WorkOrderNo", o.TaskDetailNo, "CustomerName", o.CustomerName, "DetailAddress", state.detailAddress(o),
                    "Lat", c.Lat, "Lng", c.Lng, "TaskParentType", t.TaskParentType, "OrderStateDesc", stateDesc(o),
                    "TaskTypeDesc", t.TaskTypeName, "OrderDateStr", o.CompletedTime));
        }
        res.put("Data", map("DataList", list));
        return res;
    }

    static String checkText(int checkStatus) {
        switch (checkStatus) {
            case 1: return "安全";
            case 2: return "有隐患";
            case 3: return "未安装";
            default: return "未检查";
        }
    }

    Map<String, Object> viewHistoryDetail(User user, JsonObject req) throws ApiError {
        Order o = order(user, str(req, "WorkOrderNo"));
        Task t = state.task(o.TaskNo);
        Community c = state.community(o.CommunityId);
        List<Object> checks = new ArrayList<>();
        List<Object> dangers = new ArrayList<>();
        if (o.Items != null) for (CheckItem i : o.Items) {
            checks.add(map("CheckItemName", i.ItemName, "CheckStateStr", checkText(i.CheckStatus), "Remark", i.Remark));
            for (Danger d : i.HiddenDangers) {
                if (!d.IsCheck) continue;
                dangers.add(map("HiddenDangerName", d.HiddenDangerName, "AscriptionStr", d.Ascription,
                        "ImproveStatusStr", d.ImproveStatus == 2 ? "已整改" : "未整改",
                        "ImproveDeadline", d.ImproveDeadlineDate, "Remark", d.Remark));
            }
        }
        String reason = o.RejectReasonName == null ? ""
                : o.OtherReason == null || o.OtherReason.isEmpty() ? o.RejectReasonName : o.RejectReasonName + "：" + o.OtherReason;
        Map<String, Object> res = ok();
        res.put("Data", map("WorkOrderNo", o.TaskDetailNo, "CustomerName", o.CustomerName, "CustomerTel", o.CustomerTel,
                "TaskName", t.TaskName, "TaskTypeName", t.TaskTypeName, "StartAndEndDate", t.getStartAndEndDate(),
                "DetailAddress", state.detailAddress(o), "CompletedTime", o.CompletedTime, "Lat", c.Lat, "Lng", c.Lng,
                "OrderTagStr", o.Tags.isEmpty() ? "" : o.Tags.get(0).TagName,
                "OrderTagCount", o.Tags.isEmpty() ? 0 : o.Tags.get(0).Time,
                "OrderStateStr", stateDesc(o), "HiddenDangerList", dangers, "CheckInfoLst", checks,
                "RejectReasonName", reason, "Remark", o.Remark));
        return res;
    }

    List<ClockRecord> clocksOf(User user, String day) {
        List<ClockRecord> list = new ArrayList<>();
        for (ClockRecord r : state.clockRecords)
            if (r.UserCode.equals(user.UserCode) && (day.isEmpty() || r.CreateTime.startsWith(day))) list.add(r);
        // latest day first, each day in time order
        list.sort(Comparator.comparing((ClockRecord r) -> r.CreateTime.substring(0, 10)).reversed()
                .thenComparing(r -> r.CreateTime));
        return list;
    }

    static Map<String, Object> clock(ClockRecord r) {
        return map("Address", r.Address, "State", r.State, "Lng", r.Lng, "Lat", r.Lat, "CreateTime", r.CreateTime);
    }

    /**
     * Today's state: that of today's last record, 0 when none.
     */
    Map<String, Object> getClocked(User user) {
        List<ClockRecord> today = clocksOf(user, ServerState.DAY.format(LocalDate.now()));
        Map<String, Object> res = ok();
        res.put("Data", map("State", today.isEmpty() ? 0 : today.get(today.size() - 1).State));
        return res;
    }

    Map<String, Object> getClockedList(User user, JsonObject req) {
        List<ClockRecord> records = clocksOf(user, str(req, "Date"));
        List<Object> rows = new ArrayList<>();
        page(records, req, rows);
        List<Object> list = new ArrayList<>();
        for (Object r : rows) list.add(clock((ClockRecord) r));
        Map<String, Object> res = ok();
        res.put("Data", map("CurrentTime", ServerState.now(), "DataList", list));
        return res;
    }

    Map<String, Object> updateClocked(User user, JsonObject req) throws ApiError {
        int s = num(req, "State", 0);
        if (s != 1 && s != 2) throw new ApiError(PARR_ERR, "打卡状态错误");
        ClockRecord r = new ClockRecord();
        r.UserCode = user.UserCode;
        r.State = s;
        r.Address = str(req, "Address");
        r.Remark = str(req, "Remark");
        r.Lng = dbl(req, "Lng");
        r.Lat = dbl(req, "Lat");
        r.CreateTime = ServerState.now();
        state.clockRecords.add(r);
        Map<String, Object> res = ok();
        res.put("Data", clock(r));
        return res;
    }

    Map<String, Object> updateDeptPosition(JsonObject req) throws ApiError {
        Community c = state.community(str(req, "CommunityId"));
        if (c == null) throw new ApiError(PARR_ERR, "小区不存在");
        c.Lng = dbl(req, "Lng");
        c.Lat = dbl(req, "Lat");
        return ok();
    }
}
