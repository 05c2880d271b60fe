/*
 * Singleton ISPManager over the app's default SharedPreferences. The preferences and one shared
 * editor live in static fields set by init, so init must be called with a Context before any
 * getter or setter, and a later init replaces both.
 */
package com.dorbeno.common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ShareprefrenceHelper implements ISPManager {


    private static ShareprefrenceHelper shareprefrenceHelper;

    private static SharedPreferences preferences;

    private static SharedPreferences.Editor editor;


    private ShareprefrenceHelper() {
    }

    public static ShareprefrenceHelper getInstance() {
        if (shareprefrenceHelper == null) {
            synchronized (ShareprefrenceHelper.class) {
                if (shareprefrenceHelper == null) {
                    shareprefrenceHelper = new ShareprefrenceHelper();
                }
            }
        }
        return shareprefrenceHelper;
    }

    /**
     * The editor is created once here and reused by every put method.
     */
    public static void init(Context context){
        preferences=PreferenceManager.getDefaultSharedPreferences(context);
        editor=preferences.edit();
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        // commit writes the change synchronously before returning.
        editor.putBoolean(key, value).commit();
    }

    /**
     * The getters without a default read a missing key as false, 0 or an empty string.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).commit();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putString(String key,String value) {
        editor.putString(key, value).commit();
    }

    @Override
    public String getString(String key, String defValue) {
        return  preferences.getString(key, defValue);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
