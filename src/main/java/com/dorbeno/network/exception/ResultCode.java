package com.dorbeno.network.exception;

/**
 * 服务端返回码: Code 1 is success; HttpManager turns TOKEN_ERR into a token refresh and the other
 * errors into an exception carrying the reply's Msg.
 */
public enum ResultCode {
    SUCCESS(1, "成功"),
    TOKEN_ERR(2, "登录已失效"),
    PARR_ERR(3, "参数错误"),
    SIGN_ERR(4, "签名错误"),
    TIME_OUT(5, "请求超时"),
    UNKONW_ERR(6, "未知错误");

    public final int code;
    public final String msg;

    ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
