/*
 * Unchecked exception whose message is either given directly or looked up from a numeric code.
 */
package com.dorbeno.network.exception;

public class HttpTimeException extends RuntimeException {
    public static final int NO_DATA = 2;

    public HttpTimeException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 根据错误码转换为错误信息
     */
    private static String getApiExceptionMessage(int code) {
        // Only NO_DATA (2) has its own message, meaning "no data"; every other code yields
        // "error".
        switch (code) {
            case NO_DATA:// 无数据
                return "无数据";
            default:
                return "error";
        }
    }
}
