package com.dorbeno.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.xutils.x;

import java.io.File;
import java.util.Calendar;

/**
 * App folders and file clean-up. The folders are found through the application that
 * MyApplication hands to x.Ext.init.
 */
public class FileUtil {

    /**
     * The app's own folder on external storage (its internal files folder when there is none),
     * ending with "/".
     */
    public static String getStorageRootPath() {
        File dir = x.app().getExternalFilesDir(null);
        if (dir == null) dir = x.app().getFilesDir();
        return dir.getPath() + File.separator;
    }

    /**
     * Folder for downloaded APKs, ending with "/": "download" in the app's cache folder, which the
     * FileProvider (authority com.dorbeno.ui.fileProvider) shares with the installer. It may not
     * exist yet.
     */
    public static String getDownLoadPath() {
        return new File(x.app().getCacheDir(), "download").getPath() + File.separator;
    }

    /**
     * Deletes a file, or a folder with all it holds. Nothing happens when it does not exist.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Deletes what the folder holds that was last changed before today, so files of earlier days
     * go and today's work stays.
     */
    public static void deleteFileBefore(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) return;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        for (File file : files) {
            if (file.lastModified() < start) {
                deleteFile(file);
            }
        }
    }

    /**
     * Hands the APK to the package installer. uri is its FileProvider uri (Android 7 and later);
     * when null the plain file uri is used.
     */
    public static void install(File apk, Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (uri != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
