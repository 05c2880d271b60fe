package com.dorbeno.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Phone calls and facts about the installed app and the network.
 */
public class PhoneUtil {
    private final Context context;

    private PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * An instance bound to the given context, which starts the dialer. None is kept, so no screen
     * is held after it is gone.
     */
    public static PhoneUtil getInstance(Context context) {
        return new PhoneUtil(context);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call there.
     */
    public void callUser(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isNetAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * versionCode of this app, 0 when it can't be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of this app, "" when it can't be read.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
