package com.dorbeno.common.utils;

/**
 * Hashing of the password before it is sent to the server.
 */
public class EncryptUtil {

    /**
     * MD5 of the password as 32 lower-case hex digits.
     */
    public static String encryptPsd(String psd) {
        return StringUtil.md5(psd);
    }
}
