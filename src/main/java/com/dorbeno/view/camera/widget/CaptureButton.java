/*
 * Runs a press state machine (IDLE, PRESS, RECORDING) on the UI thread with posted runnables. A
 * press posts longPressRunnable after LONG_PRESS_DELAY, and an earlier release cancels it and
 * reports a picture. While recording, progressRunnable posts itself again about every 16 ms and
 * updates recorded for the arc until duration is reached. stopRecording ends a recording, on
 * release or timeout, and reports recordShort or recordEnd. resetState removes both runnables
 * without telling the listener.
 */
package com.dorbeno.view.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dorbeno.view.camera.CustomCameraView;

/**
 * The round shutter button: a tap takes a picture, a long press records until release or until
 * the duration is reached, with the elapsed time drawn as an arc. Which of the two it does
 * follows setButtonFeatures (CustomCameraView.BUTTON_STATE_*).
 */
public class CaptureButton extends View {

    /**
     * Calls come on the UI thread, from touch events or posted runnables.
     */
    public interface CaptureListener {
        void takePictures();

        /**
         * The recording was released before MIN_DURATION; time is its length in ms.
         */
        void recordShort(long time);

        void recordStart();

        void recordEnd(long time);

        void recordError();
    }

    public interface ClickListener {
        void onClick();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESS = 1;
    private static final int STATE_RECORDING = 2;

    /**
     * Recordings shorter than this (ms) are too short.
     */
    public static final int MIN_DURATION = 1500;
    /**
     * Hold time in ms before a press becomes a recording; a release sooner than this is a tap.
     */
    private static final int LONG_PRESS_DELAY = 500;

    /**
     * Width and height in px, fixed at construction; onMeasure ignores the parent's specs.
     */
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int state = STATE_IDLE;
    private int buttonState = CustomCameraView.BUTTON_STATE_BOTH;
    /**
     * Also the divisor of the arc's sweep in onDraw.
     */
    private int duration = 10000;
    private long recordStartTime;
    private long recorded;
    private CaptureListener captureListener;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            state = STATE_RECORDING;
            recordStartTime = System.currentTimeMillis();
            // Reset so the arc starts at zero, not at the last recording's length.
            recorded = 0;
            if (captureListener != null) {
                captureListener.recordStart();
            }
            // Posted rather than run, so the first tick comes after recordStart returns.
            post(progressRunnable);
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            recorded = System.currentTimeMillis() - recordStartTime;
            invalidate();
            // Timeout ends the recording as a release does: with duration 10000, the first tick at
            // 10000 or more calls stopRecording and posts nothing more.
            if (recorded >= duration) {
                stopRecording();
            } else {
                // Each pending tick is removed by stopRecording or resetState.
                postDelayed(this, 16);
            }
        }
    };

    public CaptureButton(Context context, int size) {
        super(context);
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = size / 2f;
        // For size 200: the outer ring is 80 idle or pressed and 100 recording; the inner dot
        // below is 60 idle and 50 otherwise.
        float outer = state == STATE_RECORDING ? center : center * 0.8f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xEEDDDDDD);
        canvas.drawCircle(center, center, outer, paint);
        paint.setColor(state == STATE_RECORDING ? Color.RED : Color.WHITE);
        canvas.drawCircle(center, center, state == STATE_IDLE ? center * 0.6f : center * 0.5f, paint);
        if (state == STATE_RECORDING) {
            float stroke = size / 20f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFF00BB00);
            // Inset by half the stroke so the arc lies wholly inside the view.
            arcRect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
            // Sweep starts at 12 o'clock; 2500 of 10000 ms draws 90 degrees.
            canvas.drawArc(arcRect, -90, 360f * recorded / duration, false, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only an idle button takes a new press, so a down during a press or recording
                // restarts nothing.
                if (state == STATE_IDLE) {
                    state = STATE_PRESS;
                    invalidate();
                    // In capture-only mode no long press is posted, so a hold always ends in a
                    // picture.
                    if (buttonState != CustomCameraView.BUTTON_STATE_ONLY_CAPTURE) {
                        postDelayed(longPressRunnable, LONG_PRESS_DELAY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancels a long press that has not fired yet, so a quick release stays a tap.
                removeCallbacks(longPressRunnable);
                if (state == STATE_PRESS) {
                    state = STATE_IDLE;
                    invalidate();
                    // A tap in recorder-only mode resets the look and reports nothing.
                    if (buttonState != CustomCameraView.BUTTON_STATE_ONLY_RECORDER && captureListener != null) {
                        captureListener.takePictures();
                    }
                } else if (state == STATE_RECORDING) {
                    stopRecording();
                }
                break;
        }
        // Taking every event keeps the up and cancel events coming to this view after the down.
        return true;
    }

    private void stopRecording() {
        // The length comes from the clock, not from recorded, so it includes the time since the
        // last tick.
        removeCallbacks(progressRunnable);
        long time = System.currentTimeMillis() - recordStartTime;
        state = STATE_IDLE;
        invalidate();
        if (captureListener == null) {
            return;
        }
        // A release at 1200 ms gives recordShort(1200); at 1500 or more it gives recordEnd.
        if (time < MIN_DURATION) {
            captureListener.recordShort(time);
        } else {
            captureListener.recordEnd(time);
        }
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    /**
     * Longest recording in ms.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setButtonFeatures(int buttonState) {
        this.buttonState = buttonState;
    }

    public void resetState() {
        // Removes both pending runnables without any listener call, so a running recording ends
        // silently.
        removeCallbacks(longPressRunnable);
        removeCallbacks(progressRunnable);
        state = STATE_IDLE;
        invalidate();
    }
}
