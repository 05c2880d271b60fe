/*
 * Display labels with numeric codes for two filters, order state (ALL to Normal) and review state
 * (Wait to Reject); codes repeat across the groups.
 */
package com.dorbeno.http.request;

public enum OrderType {
    ALL(0,"全部"),
    Refuze(1,"拒绝安检"),NotAtHome(2,"到访不遇"),Normal(3,"正常安检"),
    Wait(1,"待审核"),Pass(2,"审核通过"),Reject(3,"审核驳回")
    ;
    public final int code;
    public final String msg;

    OrderType(int code,String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Returns the code as text.
     */
    public String getCode(){
        return String.valueOf(code);
    }
}
