/*
 * Application-wide start-up that runs once per process before any component. onCreate sets up
 * crash reporting, the Baidu map SDK with BD09LL coordinates, shared preferences, xUtils, toasts
 * and an exception handler. It then builds the image compression settings on a background thread.
 * attachBaseContext installs MultiDex before any of this runs.
 */
package com.dorbeno.securitycheck;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.dorbeno.common.sp.ShareprefrenceHelper;
import com.dorbeno.common.utils.Constant;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.util.ExceptionHandler;
import com.dorbeno.util.image.CompressConfig;
import com.tencent.bugly.crashreport.CrashReport;

import org.xutils.x;

public class MyApplication extends Application {
    /**
     * Filled in by a background thread, so it stays null until that thread finishes; code reading
     * it early must handle null.
     */
    public static CompressConfig compressConfig;
    public static int screenWidth;
    public static int screenHeight;
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        SDKInitializer.initialize(this);
        // BD09LL matches the bd09ll coordinate type the location option requests.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 使用空的VM策略，不启用任何检测
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        ShareprefrenceHelper.init(this);
        x.Ext.init(this);
        // xUtils debug mode is switched on for every build.
        x.Ext.setDebug(true);

        CustomToast.init(this);
        ExceptionHandler.install(this);
        initCompressConfig();

    }



    private void initCompressConfig(){
        new Thread() {
            @Override
            public void run() {
                // Pictures are compressed toward a 100 KB limit (100 * 1024 bytes) with both pixel
                // and quality compression, and output is cached under Constant.TEMP_PATH.
                compressConfig = CompressConfig.builder()
                        .setUnCompressMinPixel(1000)
                        .setUnCompressNormalPixel(2000)
                        .setMaxPixel(1000)
                        .setMaxSize(100 * 1024)
                        .enablePixelCompress(true)
                        .enableQualityCompress(true)
                        .setShowCompressDialog(true)
                        .setCacheDir(Constant.TEMP_PATH)
                        .create();
            }
        }.start();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes from secondary dex files can load during
        // start-up.
        MultiDex.install(base);   //解决65535问题，支持多dex加载
    }

}
