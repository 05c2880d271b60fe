package com.dorbeno.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.dorbeno.common.utils.Constant;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.securitycheck.R;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Holds the one open back camera (android.hardware.Camera) for CustomCameraView: preview on the
 * view's surface, tap focus, zoom, flash, pictures turned upright, video with MediaRecorder, and
 * the framing rect that RectBoardView draws. Errors go to the listener set by
 * CustomCameraView.setOnCaptureListener, on the main thread.
 */
public class CameraManager {
    private static CameraManager instance;

    public interface FocusCallback {
        void focusSuccess();
    }

    public interface TakePictureCallback {
        /**
         * bitmap is already turned the way the preview shows it; isVertical is true when that
         * needed a quarter turn.
         */
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    public interface RecordOverCallback {
        /**
         * url and firstFrame are null when the recording was too short and was discarded.
         */
        void recordResult(String url, Bitmap firstFrame);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private Camera mCamera;
    /**
     * Clockwise turn from the sensor's image to the screen, used for the preview, the pictures
     * and the videos.
     */
    private int cameraAngle;
    private boolean isPreviewing;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private final int[] surfaceSize = new int[2];
    /**
     * Size of the last picture, which getFramingRectInPreview maps the framing rect into.
     */
    private int pictureWidth;
    private int pictureHeight;
    private CustomCameraView.OnCaptureListener errorListener;

    private String saveVideoPath;
    private MediaRecorder mediaRecorder;
    private String videoFilePath;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public void setErrorListener(CustomCameraView.OnCaptureListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Folder of recorded videos; without one they go to Constant.TEMP_PATH.
     */
    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setSurfaceSize(int width, int height) {
        surfaceSize[0] = width;
        surfaceSize[1] = height;
    }

    /**
     * Width and height of the preview surface, both 0 before the surface has a size.
     */
    public int[] getSurfaceSize() {
        return surfaceSize;
    }

    /**
     * Opens the first back-facing camera and starts its preview on holder. Does nothing when a
     * camera is already open.
     */
    public synchronized void openCamera(Context context, SurfaceHolder holder, float screenProp) {
        mContext = context.getApplicationContext();
        if (mCamera != null) {
            return;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            reportError(R.string.camera_no_camera);
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reportError(R.string.camera_open_failed);
            return;
        }
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        cameraAngle = (info.orientation - degrees + 360) % 360;
        startPreview(holder, screenProp);
    }

    /**
     * Sets preview and picture sizes closest to screenProp (view height / width), the focus and
     * flash modes, and starts the preview on holder.
     */
    public synchronized void startPreview(SurfaceHolder holder, float screenProp) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size previewSize = getBestSize(parameters.getSupportedPreviewSizes(), screenProp);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = getBestSize(parameters.getSupportedPictureSizes(), screenProp);
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(100);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(cameraAngle);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            isPreviewing = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            reportError(R.string.camera_open_failed);
        }
    }

    /**
     * Camera sizes are landscape, so width / height is compared with screenProp. Among the sizes
     * of the closest ratio the largest wins.
     */
    private Camera.Size getBestSize(List<Camera.Size> sizes, float screenProp) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        float bestDiff = Math.abs((float) best.width / best.height - screenProp);
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - screenProp);
            if (diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * Stops the preview, releases the camera and stops a running recording.
     */
    public synchronized void doDestroyCamera() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        isPreviewing = false;
    }

    public Camera.Parameters getCameraPatameters() {
        return mCamera == null ? null : mCamera.getParameters();
    }

    public void setZoom(int zoom) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.isZoomSupported() && zoom >= 0 && zoom <= parameters.getMaxZoom()) {
            parameters.setZoom(zoom);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Remembered for the next opening too; a mode the camera lacks is not applied.
     */
    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Focuses (and meters) on the point x, y of the preview. callback, which may be null, hears
     * of a successful focus. The sensor's own focusing waits meanwhile.
     */
    public void handleFocus(Context context, float x, float y, final FocusCallback callback) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes == null || !focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return;
        }
        Rect area = calculateArea(context, x, y);
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 800)));
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 800)));
        }
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        final SensorControler sensorControler = SensorControler.getInstance(context);
        try {
            mCamera.cancelAutoFocus();
            mCamera.setParameters(parameters);
            sensorControler.lockFocus();
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    sensorControler.unlockFocus();
                    if (success && callback != null) {
                        callback.focusSuccess();
                    }
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            sensorControler.unlockFocus();
        }
    }

    /**
     * Maps a point of the preview to a 200 x 200 area in the driver's -1000..1000 coordinates,
     * which follow the sensor, not the screen.
     */
    private Rect calculateArea(Context context, float x, float y) {
        int[] size = viewSize(context);
        Matrix matrix = new Matrix();
        matrix.postRotate(cameraAngle);
        matrix.postScale(size[0] / 2000f, size[1] / 2000f);
        matrix.postTranslate(size[0] / 2f, size[1] / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        int left = clamp((int) point[0] - 100);
        int top = clamp((int) point[1] - 100);
        return new Rect(left, top, clamp(left + 200), clamp(top + 200));
    }

    private int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * Takes a picture while the preview runs. A picture the camera delivers as no decodable JPEG
     * is reported as an error and the preview goes on.
     */
    public void takePicture(final TakePictureCallback callback) {
        if (mCamera == null || !isPreviewing) {
            return;
        }
        // The camera stops its preview for the shot; startPreview resumes it.
        isPreviewing = false;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap shot = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (shot == null) {
                    reportError(R.string.camera_picture_failed);
                    camera.startPreview();
                    isPreviewing = true;
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.setRotate(cameraAngle);
                Bitmap bitmap = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), matrix, true);
                pictureWidth = bitmap.getWidth();
                pictureHeight = bitmap.getHeight();
                callback.captureResult(bitmap, cameraAngle == 90 || cameraAngle == 270);
            }
        });
    }

    /**
     * The framing rect on the preview: centred, 4/5 of its width wide and half as high.
     */
    public Rect getFramingRect(Context context) {
        int[] size = viewSize(context);
        int width = size[0] * 4 / 5;
        int height = width / 2;
        int left = (size[0] - width) / 2;
        int top = (size[1] - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * The framing rect mapped into the last picture, which shows what the preview showed.
     */
    public Rect getFramingRectInPreview(Context context) {
        int[] size = viewSize(context);
        RectF rect = new RectF(getFramingRect(context));
        Matrix matrix = new Matrix();
        matrix.setScale((float) pictureWidth / size[0], (float) pictureHeight / size[1]);
        matrix.mapRect(rect);
        Rect result = new Rect();
        rect.round(result);
        return result;
    }

    /**
     * The surface size, or the screen's before the surface has one.
     */
    private int[] viewSize(Context context) {
        if (surfaceSize[0] > 0 && surfaceSize[1] > 0) {
            return surfaceSize;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Records video and sound from the camera into a new MP4 file, at the supported size closest
     * to screenProp.
     */
    public synchronized void startRecord(Surface surface, float screenProp) {
        if (mCamera == null || mediaRecorder != null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        Camera.Size videoSize = getBestSize(sizes != null ? sizes : parameters.getSupportedPreviewSizes(), screenProp);
        File dir = new File(saveVideoPath != null ? saveVideoPath : Constant.TEMP_PATH);
        dir.mkdirs();
        videoFilePath = new File(dir, "video_" + DateUtils.getNowDay("yyyyMMddHHmmss") + ".mp4").getPath();

        mCamera.unlock();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setCamera(mCamera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (videoSize != null) {
                mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
            }
            mediaRecorder.setVideoEncodingBitRate(CustomCameraView.MEDIA_QUALITY_MIDDLE);
            mediaRecorder.setOrientationHint(cameraAngle);
            mediaRecorder.setPreviewDisplay(surface);
            mediaRecorder.setOutputFile(videoFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            mCamera.lock();
            new File(videoFilePath).delete();
            reportError(R.string.camera_record_failed);
        }
    }

    /**
     * Ends the recording. A short one is deleted and reported with nulls; otherwise the preview
     * stops, so the surface is free for playing the video back, and the file is reported with its
     * first frame.
     */
    public synchronized void stopRecord(boolean isShort, RecordOverCallback callback) {
        boolean recorded = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                recorded = true;
            } catch (RuntimeException e) {
                // stop() fails when no data was recorded yet.
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            if (mCamera != null) {
                mCamera.lock();
            }
        }
        if (isShort) {
            if (videoFilePath != null) {
                new File(videoFilePath).delete();
            }
            callback.recordResult(null, null);
            return;
        }
        if (!recorded) {
            if (videoFilePath != null) {
                new File(videoFilePath).delete();
            }
            reportError(R.string.camera_record_failed);
            return;
        }
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        isPreviewing = false;
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFilePath);
            firstFrame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        callback.recordResult(videoFilePath, firstFrame);
    }

    private void reportError(final int msgId) {
        if (errorListener == null || mContext == null) {
            return;
        }
        final String msg = mContext.getString(msgId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(msg);
                }
            }
        });
    }
}
