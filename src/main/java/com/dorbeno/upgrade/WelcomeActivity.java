/*
 * Startup screen. On Android 6 and above it first asks for storage, camera and location
 * permissions. After a 1.8 second delay it sends the CheckVersion request through HttpManager,
 * with this activity as the listener. onSuccess either shows DownloadDialog or calls redirectTo,
 * which opens the activity named in the MainEntranceActivity meta-data and then finishes. Being
 * offline, a request error, or cancelling the permission prompt finishes the activity without
 * opening anything.
 */
package com.dorbeno.upgrade;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.dorbeno.common.utils.PhoneUtil;
import com.dorbeno.network.api.result.BaseSoupResult;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.network.listener.HttpListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class WelcomeActivity extends AppCompatActivity implements HttpListener<BaseSoupResult> {

    private static final String APP_STRING = "xtkj/AppDownLoad/";
    /**
     * Passed to DownloadDialog as the address that is copied when the update notes are tapped.
     */
    private static final String DOWNLOAD_ADDR = "http://soft.vendor.example/App/";
    Context ctx;
    /**
     * Sent as Name in the version check.
     */
    private String APP_NAME = "SecurityCheck";
    private ClipboardManager clipboardService;
    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ctx=this;
        initView();
    }



    protected void initView() {
        checkPermission();
    }


    private void redirectTo() {
        try {
            ApplicationInfo ai = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null; the exception is caught below
            // and the activity still finishes.
            String activityTo = ai.metaData.getString("MainEntranceActivity");
            if (!TextUtils.isEmpty(activityTo)) {
                Intent intent = new Intent();
                // The value is used as a class name within this app's package, so it must be fully
                // qualified.
                intent.setComponent(new ComponentName(this, activityTo));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on success and failure alike, so the welcome screen closes even when no entrance
        // activity is configured.
        finish();
    }

    public void checkVersion() {

        // The no-argument Handler posts to the calling thread's looper, here the main thread, so
        // requset runs on the UI thread after 1800 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requset();
            }
        }, 1800);

    }

    private void requset() {
        if (PhoneUtil.isNetAvailable(ctx)) {
            CheckVersion checkVersion = new CheckVersion(APP_NAME,getVersionCode());
            // The result arrives in onSuccess or onError.
            HttpManager.getInstance().setTokenSuppler(null).sequentialRequset(ctx, this, checkVersion);
        }else{
            // When offline, the activity closes without checking or redirecting.
            finish();        }
    }
    /**
     * 弹框
     */
    public void downloadApkVersionDialog(VersionBean model) {
        DownloadDialog downloadDialog = new DownloadDialog(ctx,R.style.updateversion_dialog,model,DOWNLOAD_ADDR);
        // The dialog calls this when a download fails and its isNeed flag is false.
        downloadDialog.setRedirectlistener(new DownloadDialog.Redirect() {
            @Override
            public void redirect() {
                redirectTo();
            }
        });
        downloadDialog.show();

    }

    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On denial, a non-cancelable prompt appears: cancel finishes the activity, and
            // confirm opens the system settings page; nothing here checks again after the user
            // returns.
            AndPermission.with(this).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA, Permission.Group.LOCATION)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            new AlertDialog.Builder(WelcomeActivity.this).setCancelable(false).setTitle(getString(R.string.permissionConfirm)).setMessage(
                                    getString(R.string.storage_permissionDenied))
                                    .setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AndPermission.permissionSetting(WelcomeActivity.this).execute();
                                }
                            }).create().show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            checkVersion();
                        }

                    })
                    .start();
        } else {
            checkVersion();
        }
    }

    public String getVersionCode() {
        PackageManager packageManager = getPackageManager();
        // Stays "0" if the lookup fails. This value is only sent to the server; onSuccess compares
        // against PhoneUtil.getVersionCode instead.
        String versionCode = "0";
        try {
            versionCode = packageManager.getPackageInfo(getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onCompleted(String message) {


    }

    @Override
    public void onSuccess(BaseSoupResult object) {
        if (object != null && object.Data != null) {
            VersionBean model = JSON.parseObject(object.Data, VersionBean.class);
            // A non-numeric VersionCode throws here. A server value of "15" against an installed
            // 14 shows the dialog; 14 or lower redirects.
            if (model != null && model.getVersionCode() > PhoneUtil.getVersionCode(ctx)) {
                downloadApkVersionDialog(model);
            } else {
                redirectTo();
            }
        } else {
            redirectTo();
        }
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        // Any request error closes the activity without redirecting.
        finish();
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
