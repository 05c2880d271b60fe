package com.dorbeno.common.sp;

/**
 * Key-value store. The one-argument getters fall back to a fixed default when a key is missing.
 */
public interface ISPManager {

    void putBoolean(String str, boolean b);

    boolean getBoolean(String str);

    void putLong(String str,long l);

    long getLong(String str);

    void putString(String key,String value);

    String getString(String key);

    String getString(String str,String value);
}
