/*
 * Captures a handwritten signature and submits it for a task in two server steps. Pressing the
 * confirm button saves the drawn bitmap to a fixed temp file, compresses it, and uploads it. When
 * the upload succeeds, onSuccess sends CheckSignature with the returned image, the task number and
 * the coordinates read in initView. A successful reply to that second request marks isFinish on
 * the intent, returns it, and closes the screen.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dorbeno.base.BaseActivity;
import com.dorbeno.common.utils.Constant;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.http.request.CheckSignature;
import com.dorbeno.http.request.ImageUpload;
import com.dorbeno.http.result.ImageUploadRes;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.exception.ResultCode;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.MyApplication;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.util.ImageUtil;
import com.dorbeno.util.image.CompressImage;
import com.dorbeno.util.image.CompressImageManager;
import com.dorbeno.util.image.Photo;
import com.dorbeno.view.SignView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sign)
public class SignActivity extends BaseActivity {
    @ViewInject(R.id.signview)
    SignView signview;
    @ViewInject(R.id.iv_image)
    ImageView iv_image;
    public double Lng;
    public double Lat;
    public String  taskDetailNo;

    @Event({R.id.bt_reset, R.id.bt_set})
    private void clicked(View v) {
        if (v.getId() == R.id.bt_reset) {
            signview.clearStep();
        } else if (v.getId() == R.id.bt_set) {
            // The bitmap is always written to the same file name, so each submit replaces the
            // previous signature image.
            ImageUtil.savePic(signview.getBitmapFromView(), "sign.jpeg", Constant.TEMP_PATH);
            CompressImageManager.build(ctx, MyApplication.compressConfig, new Photo(Constant.TEMP_PATH+"sign.jpeg"), new CompressImage.CompressOneListener() {
                @Override
                public void onCompressSuccess(String imgPath) {
                    // The upload uses the same fixed temp path the bitmap was saved to, not the
                    // imgPath passed to this callback.
                    ImageUpload uploadReq = new ImageUpload(Constant.TEMP_PATH+"sign.jpeg");
                    HttpManager.getInstance().sequentialRequset(uploadReq);
                }

                @Override
                public void onCompressFailed(String imgPath, String msg) {
                    // On a compression failure only a toast is shown, and no upload is attempted.
                    CustomToast.showToast(msg);
                }
            }).compress();
        }
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        initTitleText(R.string.user_sign);
        setRequsetListener();
        taskDetailNo=intent.getStringExtra(AppConsts.taskDetailNo);
        // A missing coordinate extra defaults to 0, and that value is sent with the signature.
        Lng=intent.getDoubleExtra(AppConsts.lon,0);
        Lat=intent.getDoubleExtra(AppConsts.lat,0);
    }

    @Override
    public void onSuccess(Object res) {
        // The upload result is checked before the generic BaseRes branch; otherwise it would fall
        // into that branch and close the screen early.
        if (res instanceof ImageUploadRes) {
            ImageUploadRes response = (ImageUploadRes) res;
            // If the upload code is not SUCCESS, nothing further happens and the user can submit
            // again.
            if (response.Code == ResultCode.SUCCESS.code) {
                CheckSignature signature = new CheckSignature(taskDetailNo, response.getImage(), Lng, Lat);
                HttpManager.getInstance().sequentialRequset(signature);
            }
        } else if (res instanceof BaseRes) {
            BaseRes response = (BaseRes) res;
            if (response.Code == ResultCode.SUCCESS.code) {
                CustomToast.showToast(R.string.upload_success);
                // The caller reads isFinish from the returned intent to learn that the signature
                // step completed.
                getIntent().putExtra(AppConsts.isFinish, true);
                setResult(0, getIntent());
                finish();
            }
        }
    }

}
