package com.dorbeno.http.request;

/**
 * Task types of the plan and history queries. msg is the text the menus show; code is sent.
 */
public enum PlanType {
    ALL(0, "全部"), PALANED(1, "已排期"), UNPLAN(2, "未排期");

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
