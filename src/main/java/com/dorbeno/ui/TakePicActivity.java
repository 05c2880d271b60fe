package com.dorbeno.ui;

import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.dorbeno.base.BaseActivity;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.camera.CustomCameraView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Camera screen for the photo adapters: takes up to photo_count pictures, each with the
 * isWaterMask lines along its bottom, compressed, and returns their paths as picPath together
 * with the caller's parentPositino. Back returns nothing.
 */
@ContentView(R.layout.activity_take_pic)
public class TakePicActivity extends BaseActivity {
    @ViewInject(R.id.camera_view)
    CustomCameraView cameraView;

    @Override
    protected void initView() {
        ArrayList<String> waterMark = getIntent().getStringArrayListExtra(AppConsts.isWaterMask);
        cameraView.setButtonFeatures(CustomCameraView.BUTTON_STATE_ONLY_CAPTURE);
        cameraView.setCount(getIntent().getIntExtra(AppConsts.photo_count, 1));
        cameraView.setWaterMark(waterMark, ContextCompat.getColor(this, R.color.watermark_bg));
        cameraView.setBackClickListener(this::finish);
        cameraView.setOnCaptureListener(new CustomCameraView.OnCaptureListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void captureSuccess(ArrayList<String> bitmaps) {
                // The starting intent already carries parentPositino, so it goes back as it came.
                getIntent().putStringArrayListExtra(AppConsts.picPath, bitmaps);
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
            }

            @Override
            public void onError(String msg) {
                CustomToast.showToast(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
        cameraView.openSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
        cameraView.stopSensor();
    }
}
