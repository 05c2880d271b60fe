/*
 * Holds the Time, Code and Msg fields shared by service responses.
 */
package com.dorbeno.network;

/**
 * 服务响应基础类
 */
public class BaseRes {
    public String Time;
    public int Code;
    public String Msg;
}
