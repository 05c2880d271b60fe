/*
 * Home screen that ties a bottom navigation bar to the navigation controller of nav_host_frame and
 * adds a draggable floating button. The button asks for location permission and opens
 * CheckinginActivity once it is granted. Pressing back twice within two seconds closes the screen.
 * Each resume starts a background thread that clears old files under the temp path.
 */
package com.dorbeno.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.common.utils.Constant;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.common.utils.FileUtil;
import com.dorbeno.securitycheck.R;
import com.dorbeno.view.DragFloatActionButton;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity {
    @ViewInject(R.id.floatbutton)
    private DragFloatActionButton floatbutton;
    @ViewInject(R.id.bottom_navigation_view)
    private BottomNavigationView nv_bottom;
    private NavController navController;
    private long mExitTime;


    @Override
    protected void initView() {
        floatbutton.setBodderY(nv_bottom);
        floatbutton.setOnClickListener(v -> {
            checkPermission();
        });
        navController = Navigation.findNavController(HomeActivity.this, R.id.nav_host_frame);
        // Selecting a bottom item navigates to its destination, and the bar's selection follows
        // navigation changes.
        NavigationUI.setupWithNavController(nv_bottom, navController);
    }

    /**
     * 检查权限
     */
    public void checkPermission() {
        // Runtime permission prompts exist only from Android 6.0 (API 23); on older versions the
        // check-in screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.LOCATION)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // On denial, a dialog the user cannot dismiss by tapping outside
                            // offers to open the app's permission settings. Cancel does nothing,
                            // and neither button opens the check-in screen.
                            new AlertDialog.Builder(HomeActivity.this)
                                    .setCancelable(false)
                                    .setTitle(getString(R.string.permissionConfirm))
                                    .setMessage(getString(R.string.location_permission))
                                    .setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AndPermission.permissionSetting(HomeActivity.this).execute();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    startActivity(new Intent(ctx, CheckinginActivity.class));
                }
            }).start();
        } else {
            startActivity(new Intent(ctx, CheckinginActivity.class));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the toast and records the
            // time. A second press within 2000 ms finishes the activity.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                CustomToast.showToast(ctx, R.string.double_back);
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not close the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleanup runs on every resume, not only on first start.
        deleteFile();
    }

    private void deleteFile() {
        // Runs the file deletion off the main thread. The thread is started and not kept, so each
        // resume starts a new one.
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileUtil.deleteFileBefore(Constant.TEMP_PATH);
            }
        }.start();
    }
}
