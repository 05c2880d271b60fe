package com.dorbeno.http.request;

/**
 * Plan types (TaskParentType) the plan and history queries filter on. msg is the text the menus
 * show; code is sent.
 */
public enum PlanType {
    ALL(0, "全部"), PALANED(1, "周期计划"), UNPLAN(2, "预约计划");

    public final int code;
    public final String msg;

    PlanType(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return String.valueOf(code);
    }
}
