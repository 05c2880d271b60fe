/*
 * Serializable data holder for an operator's account and login details. Its public fields are read
 * and written directly, and toString prints all of them.
 */
package com.dorbeno.network.demo;

import java.io.Serializable;

public class OperatorBean implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after the class changes.
     */
    public static final long serialVersionUID = -3346362132773229180L;
    public Long id;

    /**
     * 返回结果
     */
    public String Result;

    /**
     * Result and Msg are not set by the constructor and stay null until assigned.
     */
    public String Msg;
    public String OperatorCode;
    public String OperPassword;
    public String OperatorName;
    public int OperatorID;
    public int AutoRead;
    public String SystemDateTime;
    public String Phone;
    public String loginIp;
    public String loginTime;

    /**
     * Takes every field except Result and Msg, in declaration order. The phone parameter keeps the
     * field's capitalized name, hence this.Phone.
     */
    public OperatorBean(Long id, String operatorCode, String operPassword,  String operatorName,int operatorID, int autoRead, String systemDateTime, String Phone, String loginIp, String loginTime) {
        this.id = id;
        this.OperatorCode = operatorCode;
        this.OperPassword = operPassword;
        this.OperatorName = operatorName;
        this.OperatorID = operatorID;
        this.AutoRead = autoRead;
        this.SystemDateTime = systemDateTime;
        this.Phone = Phone;
        this.loginIp = loginIp;
        this.loginTime = loginTime;
    }

    @Override
    public String toString() {
        // Result and Msg are printed first, ahead of id, unlike the declaration order.
        return "OperatorBean{" +
                "Result='" + Result + '\'' +
                ", Msg='" + Msg + '\'' +
                ", id=" + id +
                ", OperatorCode='" + OperatorCode + '\'' +
                ", OperPassword='" + OperPassword + '\'' +
                ", OperatorName='" + OperatorName + '\'' +
                ", OperatorID=" + OperatorID +
                ", AutoRead=" + AutoRead +
                ", SystemDateTime='" + SystemDateTime + '\'' +
                ", Phone='" + Phone + '\'' +
                ", loginIp='" + loginIp + '\'' +
                ", loginTime='" + loginTime + '\'' +
                '}';
    }
}
