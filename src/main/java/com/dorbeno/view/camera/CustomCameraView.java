/*
 * Hosts the camera preview and a capture control bar, and passes touch and button events to the
 * CameraManager singleton. The preview surface's callbacks open, resize and release the camera. A
 * tap focuses and a two-finger move steps the zoom. A picture is saved under Constant.TEMP_PATH
 * (watermarked when text is set), compressed, added to pic_path and shown until the user cancels
 * or confirms. A recording is played back looping on the same surface. Confirming reports the
 * result to OnCaptureListener. screenProp, measured in onMeasure, is passed to the open, record
 * and preview calls.
 */
package com.dorbeno.view.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dorbeno.common.utils.Constant;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.common.utils.FileUtil;
import com.dorbeno.securitycheck.MyApplication;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.ImageUtil;
import com.dorbeno.util.image.CompressImage;
import com.dorbeno.util.image.CompressImageManager;
import com.dorbeno.util.image.Photo;
import com.dorbeno.view.camera.widget.CaptureButton;
import com.dorbeno.view.camera.widget.FoucsView;
import com.dorbeno.view.camera.widget.TypeButton;
import com.dorbeno.view.photoview.PhotoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class CustomCameraView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Set by playVideo and kept until confirmState hands them to the listener; resetState deletes
     * the file at videoUrl while it is still set.
     */
    private Bitmap firstFrame;
    private String videoUrl;

    /**
     * Counts below 1 become 1, so setCount(0) gives photoCount 1; the capture bar switches to its
     * finish-all view when pic_path reaches this count.
     */
    public void setCount(int count) {
        if (count<1)
            count=1;
        this.photoCount = count;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    private CaptureLayout mCaptureLayout;
    private FoucsView mFoucsView;
    private MediaPlayer mMediaPlayer;
    private RectBoardView rbv;
    /**
     * Background value passed to ImageUtil.addBottomWaterMark together with the text lines from
     * setWaterMark.
     */
    int waterMarkbg;

    /**
     * 0 after ACTION_DOWN and MODEL_ZOOM once a second pointer is seen; decides whether a lift
     * triggers focus.
     */
    private int touchModel;

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The camera is opened on a new thread, off the UI thread; the focus sensor is reset and
        // unlocked first.
        new Thread(){
            @Override
            public void run() {
                sensorControler.restFoucs();
                sensorControler.unlockFocus();
                CameraManager.getInstance().openCamera(mContext, holder, screenProp);
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The size stored here is what RectBoardView later reads back through getSurfaceSize to
        // shade around the frame.
        CameraManager.getInstance().setSurfaceSize(width,height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraManager.getInstance().doDestroyCamera();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchModel = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    touchModel = MODEL_ZOOM;
                    // The baseline is set only when a pointer goes down, so each later move
                    // compares against it, not against the previous move.
                    startDistance = distance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (isTouchEnable) {
                        touchModel = MODEL_ZOOM;
                        currentDistance = distance(event);
                        Camera.Parameters patameters = CameraManager.getInstance().getCameraPatameters();
                        int zoom = patameters.getZoom();
                        int maxZoom = patameters.getMaxZoom();
                        // A 5 px dead band leaves zoom unchanged, and each move event shifts it by
                        // at most one step within 0..maxZoom; fingers spread from 100 to 120 px
                        // raise zoom by one on every move until maxZoom.
                        if (currentDistance - startDistance > 5f) {    //放大
                            if (zoom < maxZoom) zoom++;
                            else zoom = maxZoom;
                        } else if (startDistance - currentDistance > 5f) {    //缩小
                            if (zoom > 0) zoom--;
                        }
                        CameraManager.getInstance().setZoom(zoom);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // After a pinch no focus happens: touchModel stays MODEL_ZOOM until the next
                // ACTION_DOWN, so the second finger's lift is skipped too.
                if (touchModel == MODEL_ZOOM)
                    break;
                if (isTouchEnable) {
                    // isTouchEnable is false while a captured picture or recorded video is on
                    // screen, so taps then do nothing.
                    startFocus(event.getX(), event.getY());
                }
                break;
        }
        // Returning true consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Reads pointers 0 and 1; callers check for at least two pointers first.
     */
    private float distance(MotionEvent mEvent) {
        float x = mEvent.getX(0) - mEvent.getX(1);
        float y = mEvent.getY(0) - mEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void startFocus(final float x, final float y) {
        // handlerFoucs places and animates the marker and returns false for taps on or below the
        // capture bar, in which case no focus is requested; the marker is hidden only when focus
        // succeeds.
        if (handlerFoucs(x, y)) {
            CameraManager.getInstance().handleFocus(mContext, x, y, new CameraManager.FocusCallback() {
                @Override
                public void focusSuccess() {
                    mFoucsView.setVisibility(INVISIBLE);
                }
            });
        }
    }

    /**
     * 闪光灯模式:自动
     */
    private static final int TYPE_FLASH_AUTO = 0x021;

    /**
     * 闪光灯模式:打开
     */
    private static final int TYPE_FLASH_ON = 0x022;

    /**
     * 闪光灯模式:关闭
     */
    private static final int TYPE_FLASH_OFF = 0x023;

    /**
     * Values of currentType, which confirmState switches on to choose the listener call.
     */
    public static final int TYPE_PICTURE = 0x001;
    public static final int TYPE_VIDEO = 0x002;

    public int currentType;
    private int iconSize = 0, iconMargin = 0, iconLeft = 0, iconRight = 0;
    private int duration = 0;
    /**
     * The three flash values are consecutive, so the right button's ++ walks AUTO, ON, OFF and
     * wraps back to AUTO.
     */
    private int type_flash = TYPE_FLASH_OFF;
    private static final int MODEL_ZOOM = 1;
    private float startDistance;
    private float currentDistance;
    /**
     * Preview height divided by width, computed once in onMeasure and passed to openCamera,
     * startRecord and startPreview.
     */
    private float screenProp;

    private boolean isShowRect = false;
    private boolean isTouchEnable = true;

    private Context mContext;
    private SensorControler sensorControler;

    /**
     * Starts the sensor controller that surfaceCreated resets before each camera open; stopSensor
     * is its counterpart.
     */
    public void openSensor() {
        sensorControler.onStart();
    }

    /**
     * 返回点击监听
     */
    private OnBackClickListener onBackClickListener;

    public void setBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    /**
     * onResume and onPause both just reset the view to the live preview state.
     */
    public void onResume() {
        resetState();
    }

    public void stopSensor() {
        sensorControler.onStop();
    }

    public void setShowRect(boolean isShowRect) {
        this.isShowRect = isShowRect;
    }

    /**
     * For a picture confirmState calls both captureSuccess overloads, for a video recordSuccess;
     * setOnCaptureListener also registers the listener with CameraManager for errors.
     */
    public interface OnCaptureListener {
        void captureSuccess(Bitmap bitmap);
        void captureSuccess(ArrayList<String> bitmaps);

        void recordSuccess(String url, Bitmap firstFrame);

        void onError(String msg);
    }

    public void setOnCaptureListener(OnCaptureListener onCaptureListener) {
        this.onCaptureListener = onCaptureListener;
        CameraManager.getInstance().setErrorListener(onCaptureListener);
    }

    private OnCaptureListener onCaptureListener;

    public CustomCameraView(Context context) {
        super(context);
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CustomCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public void setSaveVideoPath(String path) {
        CameraManager.getInstance().setSaveVideoPath(path);
    }

    /**
     * Defaults are a 35sp icon, a 15sp margin and 10000 for duration. Only the AttributeSet
     * constructors call this method.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Reads the CustomCameraView styleable attributes with the given defStyleAttr and no
        // default style resource.
        TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCameraView, defStyleAttr, 0);
        iconSize = a.getDimensionPixelSize(R.styleable.CustomCameraView_iconSide, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, getResources().getDisplayMetrics()));
        iconMargin = a.getDimensionPixelSize(R.styleable.CustomCameraView_iconMargin, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        // 0 when the attribute is absent; both ids go to the capture bar through setIconSrc.
        iconLeft = a.getResourceId(R.styleable.CustomCameraView_iconLeft, 0);
        iconRight = a.getResourceId(R.styleable.CustomCameraView_iconRight, 0);
        duration = a.getInteger(R.styleable.CustomCameraView_duration_max, 10000);
        isShowRect = a.getBoolean(R.styleable.CustomCameraView_isShowRect, false);

        a.recycle();
        sensorControler = SensorControler.getInstance(context);
        // Clears the FrameLayout's skip-drawing flag so the view's own draw pass runs.
        setWillNotDraw(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_view, this);
        mVideoView = view.findViewById(R.id.video_preview);
        mPhoto = view.findViewById(R.id.image_photo);
        rbv = view.findViewById(R.id.rbv);
        mFoucsView = view.findViewById(R.id.fouce_view);
        mCaptureLayout = view.findViewById(R.id.capture_layout);
        mCaptureLayout.setDuration(duration);
        mCaptureLayout.setIconSrc(iconLeft, iconRight);
        // Ties the camera's lifecycle to the preview surface through the three SurfaceHolder
        // callbacks above.
        mVideoView.getHolder().addCallback(this);
        mCaptureLayout.setCaptureLisenter(new CaptureButton.CaptureListener() {
            @Override
            public void takePictures() {
                CameraManager.getInstance().takePicture(new CameraManager.TakePictureCallback() {
                    @Override
                    public void captureResult(Bitmap bitmap, boolean isVertical) {
                        // Touch is turned off while the result is shown and turned back on by the
                        // cancel or confirm buttons.
                        CustomCameraView.this.isTouchEnable=false;
                        currentType = TYPE_PICTURE;
                        if (isShowRect) {
                            // The framing rectangle in preview coordinates is cut from the full
                            // picture and saved on its own through saveRegBitmap.
                            Rect rect = CameraManager.getInstance().getFramingRectInPreview(mContext);
                            Bitmap map = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                            ImageUtil.saveRegBitmap(map);
                        }
                        // The name has one-second resolution, so two shots in the same second get
                        // the same name.
                        String name = DateUtils.getNowDay("yyyyMMddHHmmss") + ".jpeg";
                        // The compression below reads Constant.TEMP_PATH + name, which holds the
                        // watermarked picture when watermark text is set, else the plain one.
                        if (waterMark != null && !waterMark.isEmpty()) {
                            ImageUtil.savePic(ImageUtil.addBottomWaterMark(bitmap, waterMark, waterMarkbg, 0.7f),name, Constant.TEMP_PATH);
                        } else {
                            ImageUtil.savePic(bitmap, name, Constant.TEMP_PATH);
                        }
                        CompressImageManager.build(mContext, MyApplication.compressConfig, new Photo(Constant.TEMP_PATH + name), new
                                CompressImage.CompressOneListener() {
                                    @Override
                                    public void onCompressSuccess(String filePath) {
                                        // The list records the path under TEMP_PATH, while the
                                        // preview and captureBitmap get the unwatermarked bitmap.
                                        pic_path.add(Constant.TEMP_PATH + name);
                                        captureBitmap = bitmap;
                                        mPhoto.setImageBitmap(bitmap);
                                        mPhoto.setVisibility(VISIBLE);
                                        rbv.setVisibility(INVISIBLE);

                                        mCaptureLayout.startAlphaAnimation();
                                        mCaptureLayout.startTypeBtnAnimator();
                                        mCaptureLayout.setfinishCount(pic_path.size());
                                        // With photoCount 3, the first and second successful shots
                                        // show VIEW_NEXT and the third shows VIEW_FINISH_ALL;
                                        // counts above photoCount match neither branch.
                                        if (pic_path.size() == photoCount) {
                                            mCaptureLayout.setIsShowAllView(CaptureLayout.VIEW_FINISH_ALL);
                                        } else if (pic_path.size() < photoCount) {
                                            mCaptureLayout.setIsShowAllView(CaptureLayout.VIEW_NEXT);
                                        }
                                    }

                                    @Override
                                    public void onCompressFailed(String imgPath, String msg) {
                                        // On failure no path is added, but the bar still offers
                                        // the next shot.
                                        mCaptureLayout.setIsShowAllView(CaptureLayout.VIEW_NEXT);
                                    }
                                }).compress();
                    }
                });
            }

            @Override
            public void recordStart() {
                // The side icons stay hidden while recording; recordShort, recordEnd and
                // recordError show them again.
                mCaptureLayout.setIconVisiable(INVISIBLE);
                CameraManager.getInstance().startRecord(mVideoView.getHolder().getSurface(), screenProp);
            }

            @Override
            public void recordShort(long time) {
                mCaptureLayout.setIconVisiable(VISIBLE);
                // Recording stops 1500 - time ms after the short press, so a 600 ms press waits
                // 900 ms; the result callback ignores url and frame and only resets the view.
                mCaptureLayout.setTextWithAnimation("录制时间过短");
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CameraManager.getInstance().stopRecord(true, new CameraManager.RecordOverCallback() {
                            @Override
                            public void recordResult(String url, Bitmap firstFrame) {
                                resetState();
                            }
                        });
                    }
                }, 1500 - time);
            }

            @Override
            public void recordEnd(long time) {
                CustomCameraView.this.isTouchEnable=false;
                mCaptureLayout.setIconVisiable(VISIBLE);
                currentType = TYPE_VIDEO;
                // The finished clip's url and first frame go to playVideo, which loops it on the
                // preview surface until confirm or cancel.
                CameraManager.getInstance().stopRecord(false, new CameraManager.RecordOverCallback() {
                    @Override
                    public void recordResult(String url, Bitmap firstFrame) {
                        playVideo(firstFrame, url);
                    }
                });
            }

            @Override
            public void recordError() {
                mCaptureLayout.setIconVisiable(VISIBLE);
            }
        });
        mCaptureLayout.setTypeLisenter(new TypeButton.TypeListener() {
            @Override
            public void cancel(int state) {

                // TYPE_CANCEL drops the most recent photo path. Other states keep the list and only
                // refresh the count. Both paths reset and restart the preview with the same ratio.
                if (state == TypeButton.TYPE_CANCEL) {
                    // Only the list entry is removed; the saved file is not deleted here.
                    removeLast();
                } else {
                    mCaptureLayout.setfinishCount(pic_path.size());
                }
                CustomCameraView.this.isTouchEnable = true;
                resetState();
                // The preview restarts on the same holder and ratio that the camera was opened
                // with.
                CameraManager.getInstance().startPreview(mVideoView.getHolder(), screenProp);
            }

            @Override
            public void confirm() {
                CustomCameraView.this.isTouchEnable = true;
                // confirmState reports the result for currentType and clears the shown picture or
                // video.
                confirmState();
            }
        });
        mCaptureLayout.setLeftClickListener(new CaptureButton.ClickListener() {
            @Override
            public void onClick() {
                // Forwards to the listener given to setBackClickListener.
                onBackClickListener.onBackClick();
            }
        });
        mCaptureLayout.setRightClickListener(new CaptureButton.ClickListener() {
            @Override
            public void onClick() {
                // Worked example: OFF (0x023) + 1 = 0x024 is above OFF, so it wraps to AUTO
                // (0x021); AUTO + 1 gives ON.
                type_flash++;
                if (type_flash > TYPE_FLASH_OFF) {
                    type_flash = TYPE_FLASH_AUTO;
                }
                setFlashModel();
            }
        });
    }

    private void removeLast() {
        // An empty list is left as is.
        if (!pic_path.isEmpty()) {

            pic_path.remove(pic_path.size() - 1);
        }
    }

    /**
     * 设置拍摄配置
     */
    public void setButtonFeatures(int state) {
        mCaptureLayout.setButtonFeatures(state);
    }

    /**
     * 拍摄按钮状态仅拍照
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;

    /**
     * 拍摄按钮状态仅录像
     */
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;

    /**
     * 拍摄按钮状态可录像拍照
     */
    public static final int BUTTON_STATE_BOTH = 0x103;

    /**
     * 重置状态
     */
    public void resetState() {
        // Undoes a shown result: stops playback, deletes an unconfirmed video file, restores the
        // frame overlay per isShowRect, hides the photo, resets the video view to full size after
        // updateVideoViewSize and resets the capture bar; videoUrl itself is not cleared here.
        stopVideo();
        if (videoUrl != null) {
            FileUtil.deleteFile(new File(videoUrl));
        }
        rbv.setVisibility(isShowRect ? VISIBLE : INVISIBLE);
        mPhoto.setVisibility(INVISIBLE);
        mVideoView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCaptureLayout.resetCaptureLayout();
    }


    /**
     * 中等录像质量
     */
    public static final int MEDIA_QUALITY_MIDDLE = 1600000;


    private void setFlashModel() {
        // Each flash value sets both the right icon and the Camera flash mode; any other value
        // changes nothing.
        switch (type_flash) {
            case TYPE_FLASH_AUTO:
                mCaptureLayout.setRightIconSrc(R.drawable.ic_flash_auto);
                CameraManager.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
            case TYPE_FLASH_ON:
                mCaptureLayout.setRightIconSrc(R.drawable.ic_flash_on);
                CameraManager.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                break;
            case TYPE_FLASH_OFF:
                mCaptureLayout.setRightIconSrc(R.drawable.ic_flash_off);
                CameraManager.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
        }
    }


    public void onPause() {
        resetState();


    }

    public void stopVideo() {
        // The player is stopped and released only while it is playing; otherwise it is kept and
        // playVideo reuses it through reset().
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void playVideo(final Bitmap firstFrame, final String url) {
        // Stored before playback starts so confirmState can report them even if playback fails.
        videoUrl = url;
        this.firstFrame = firstFrame;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMediaPlayer == null) {
                        mMediaPlayer = new MediaPlayer();
                    } else {
                        mMediaPlayer.reset();
                    }
                    mMediaPlayer.setDataSource(url);
                    mMediaPlayer.setSurface(mVideoView.getHolder().getSurface());
                    mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            // The view is resized from the player's own video dimensions whenever
                            // the size is reported.
                            updateVideoViewSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                        }
                    });
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // prepare() below is synchronous; once it finishes, this listener
                            // starts looping playback.
                            mMediaPlayer.start();
                        }
                    });
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    // On IOException the trace is printed and playback does not start; url and
                    // frame stay set.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void updateVideoViewSize(float videoWidth, float videoHeight) {
        // Only landscape clips are resized: height = videoHeight / videoWidth * view width, so
        // 1280x720 in a 1080 px wide view gives 607 px, centered; portrait clips keep the
        // full-size view.
        if (videoWidth > videoHeight) {
            int height = (int) ((videoHeight / videoWidth) * getWidth());
            LayoutParams videoViewParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            videoViewParam.gravity = Gravity.CENTER;
            mVideoView.setLayoutParams(videoViewParam);
        }
    }

    /**
     * Watermark text lines; null or empty means pictures are saved without a watermark.
     */
    ArrayList<String> waterMark;

    public void setWaterMark(ArrayList<String> texts, int waterMarkbg) {
        this.waterMark = texts;
        this.waterMarkbg = waterMarkbg;
    }

    /**
     * The last unwatermarked picture, reported by confirmState alongside the path list.
     */
    Bitmap captureBitmap;

    /**
     * Paths of accepted pictures; it grows with each shot and shrinks only through removeLast.
     */
    ArrayList<String> pic_path = new ArrayList<>();
    int photoCount = 1;

    public void confirmState() {
        mCaptureLayout.resetCaptureLayout();
        mPhoto.setVisibility(INVISIBLE);
        // currentType is set by the last picture or recording, so confirm reports whichever came
        // last.
        switch (currentType) {
            case TYPE_PICTURE:
                if (onCaptureListener != null) {
                    onCaptureListener.captureSuccess(captureBitmap);
                    // The live list is passed, not a copy made here.
                    onCaptureListener.captureSuccess(pic_path);
                }
                break;
            case TYPE_VIDEO:
                LogUtil.e("confirmState======TYPE_VIDEO");
                stopVideo();
                mVideoView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (onCaptureListener != null) {
                    LogUtil.e("videoUrl======" + videoUrl);
                    onCaptureListener.recordSuccess(videoUrl, firstFrame);
                }
                // Cleared after reporting so a later resetState does not delete the file the
                // listener now has.
                videoUrl = null;
                break;
        }
    }

    public boolean handlerFoucs(float x, float y) {
        // Taps on or below the capture bar's top edge are refused.
        if (y > mCaptureLayout.getTop()) {
            return false;
        }
        mFoucsView.setVisibility(VISIBLE);
        // The point is clamped so the whole marker stays inside the view and above the bar; the
        // marker's width is used for both axes. With a 100 px marker, a tap at x = 20 becomes 50
        // and the marker's left edge lands at 0.
        if (x < mFoucsView.getWidth() / 2) {
            x = mFoucsView.getWidth() / 2;
        }
        if (x > getWidth() - mFoucsView.getWidth() / 2) {
            x = getWidth() - mFoucsView.getWidth() / 2;
        }
        if (y < mFoucsView.getWidth() / 2) {
            y = mFoucsView.getWidth() / 2;
        }
        if (y > mCaptureLayout.getTop() - mFoucsView.getWidth() / 2) {
            y = mCaptureLayout.getTop() - mFoucsView.getWidth() / 2;
        }
        mFoucsView.setX(x - mFoucsView.getWidth() / 2);
        mFoucsView.setY(y - mFoucsView.getHeight() / 2);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mFoucsView, "scaleX", 1, 0.6f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mFoucsView, "scaleY", 1, 0.6f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mFoucsView, "alpha", 1f, 0.4f, 1f, 0.4f, 1f, 0.4f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        // The marker shrinks from 1 to 0.6 and then blinks its alpha three times; each animation
        // runs 400 ms.
        animSet.play(scaleX).with(scaleY).before(alpha);
        animSet.setDuration(400);
        animSet.start();
        return true;
    }


    private VideoView mVideoView;
    private PhotoView mPhoto;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = mVideoView.getMeasuredWidth();
        float height = mVideoView.getMeasuredHeight();
        // The ratio is taken once from the VideoView's first measure; 1080x1920 gives about 1.78,
        // and later measures keep it.
        if (screenProp == 0) {
            screenProp = height / width;
        }
    }
}
