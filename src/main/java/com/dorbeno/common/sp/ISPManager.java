/*
 * Key-value storage contract for booleans, longs and strings; one string getter takes a caller
 * default.
 */
package com.dorbeno.common.sp;

public interface ISPManager {

    void putBoolean(String key, boolean value);

    boolean getBoolean(String key);

    void putLong(String key,long value);

    long getLong(String key);

    void putString(String key,String value);

    String getString(String key);

    String getString(String key,String defValue);
}
