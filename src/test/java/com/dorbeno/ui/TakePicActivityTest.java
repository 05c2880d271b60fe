package com.dorbeno.ui;

import static com.dorbeno.ui.NotAtHomeActivityTest.allowPhotos;
import static com.dorbeno.ui.NotAtHomeActivityTest.startedForResult;
import static com.dorbeno.ui.NotAtHomeActivityTest.tapPopupItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.securitycheck.MyApplication;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.camera.CameraManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/** A photo taken on the camera screen comes back watermarked and compressed. */
@Config(shadows = TakePicActivityTest.ShadowDeviceCamera.class)
public class TakePicActivityTest extends ServerTestBase {
    /** The picture the device's camera takes: 1200 x 1600, blue under a band of sensor noise. */
    static final byte[] SHOT = shot();

    /**
     * The platform's camera stand-in, whose pictures are empty, made to deliver the device's JPEG.
     */
    @Implements(Camera.class)
    public static class ShadowDeviceCamera extends ShadowCamera {
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(SHOT, camera);
        }
    }

    @Test
    public void photoComesBackWatermarkedAndCompressed() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        allowPhotos();
        // the not-at-home screen as the plan list opens it; its photo strip asks for the camera
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotAtHomeActivity.class)
                .putExtra(AppConsts.taskDetailNo, "1001").putExtra(AppConsts.lat, 30.5928)
                .putExtra(AppConsts.lon, 114.3055).putExtra(AppConsts.addr, "幸福小区1栋101室");
        NotAtHomeActivity visit = Robolectric.buildActivity(NotAtHomeActivity.class, intent).setup().get();
        RecyclerView strip = visit.findViewById(R.id.recyclerview);
        tapPopupItem(strip.getChildAt(0).findViewById(R.id.image), R.id.tvTakePic);
        IntentForResult request = startedForResult(visit, TakePicActivity.class);
        assertEquals(2, request.requestCode);
        assertEquals("地址：幸福小区1栋101室", request.intent.getStringArrayListExtra(AppConsts.isWaterMask).get(0));

        TakePicActivity camera = Robolectric.buildActivity(TakePicActivity.class, request.intent).setup().get();
        // the window gives the preview its surface, on which the camera opens
        ShadowSurfaceView.FakeSurfaceHolder surface =
                ((ShadowSurfaceView) Shadow.extract(camera.findViewById(R.id.video_preview))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) callback.surfaceCreated(surface);
        waitFor(() -> CameraManager.getInstance().getCameraPatameters() != null && MyApplication.compressConfig != null);
        synchronized (CameraManager.getInstance()) {
            // the preview has started once the camera's opening has left CameraManager
        }

        // a tap at the preview's right edge keeps the focus mark on the preview
        View preview = camera.findViewById(R.id.camera_view), mark = camera.findViewById(R.id.fouce_view);
        preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, preview.getWidth() - 2, 100, 0));
        assertTrue(mark.getX() + mark.getWidth() <= preview.getWidth());

        // capture bar: shutter, retake, next, finish, ...
        ViewGroup bar = camera.findViewById(R.id.capture_layout);
        long t = SystemClock.uptimeMillis();
        bar.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 10, 10, 0));
        View finish = bar.getChildAt(3);
        waitFor(() -> finish.getVisibility() == View.VISIBLE);
        finish.performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(0, result.getIntExtra(AppConsts.parentPositino, -1));
        List<String> paths = result.getStringArrayListExtra(AppConsts.picPath);
        assertEquals(1, paths.size());

        File photo = new File(paths.get(0));
        BufferedImage image = ImageIO.read(photo);
        // a picture of normal size keeps its pixels; its file is brought within compressConfig's size
        assertEquals(1200, image.getWidth());
        assertEquals(1600, image.getHeight());
        assertTrue(photo.length() <= 100 * 1024 && photo.length() < SHOT.length);
        // the watermark's band along the bottom: dark on the left edge there, blue above it
        assertTrue((image.getRGB(0, 1590) & 0xff) < 0x80);
        assertTrue((image.getRGB(0, 1000) & 0xff) > 0xe0);

        shadowOf(visit).receiveResult(request.intent, shadowOf(camera).getResultCode(), result);
        assertEquals(paths.get(0), visit.photos.get(0));
        assertEquals(2, strip.getAdapter().getItemCount());
        // the screen is gone: its surface with it, which releases the camera
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) callback.surfaceDestroyed(surface);
    }

    private static byte[] shot() {
        BufferedImage image = new BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB);
        Random noise = new Random(1);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                image.setRGB(x, y, y < 100 ? noise.nextInt(0x1000000) : 0x3080F0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpeg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
