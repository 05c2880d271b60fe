/*
 * Turns accelerometer readings into a single centre focus request to CameraManager. getInstance
 * keeps one shared object built on the application context. onStart resets the state and registers
 * for readings, and onStop unregisters. Each reading moves a small state machine from NONE to
 * STATIC and between STATIC and MOVE. lockFocus and unlockFocus hold back the request from outside
 * without touching that machine.
 */
package com.dorbeno.view.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer between onStart and onStop: once the phone has moved and then held
 * still for DELAY_DURATION ms, the camera focuses on the centre of the preview, unless a focus is
 * running (lockFocus until unlockFocus).
 */
public class SensorControler implements SensorEventListener {
    /**
     * Created once, so only the first caller's Context is used, as its application context.
     */
    private static SensorControler instance;

    /**
     * NONE means there is no earlier reading to compare with; STATIC and MOVE record whether the
     * last change stayed within MOVE_THRESHOLD.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_STATIC = 1;
    private static final int STATUS_MOVE = 2;
    /**
     * Change of acceleration (m/s²) between two readings that counts as moving.
     */
    private static final double MOVE_THRESHOLD = 1.4;
    private static final int DELAY_DURATION = 500;

    private final Context mContext;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;

    private int status = STATUS_NONE;
    private float lastX, lastY, lastZ;
    private long lastStaticStamp;
    /**
     * Set only by a step from MOVE to STATIC and spent by one focus request, so holding still does
     * not focus again and again.
     */
    private boolean canFocus;
    private boolean isFocusLocked;

    private SensorControler(Context context) {
        mContext = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // May be null on a device without an accelerometer; onStart then registers nothing and no
        // focus is ever started.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized SensorControler getInstance(Context context) {
        if (instance == null) {
            instance = new SensorControler(context.getApplicationContext());
        }
        return instance;
    }

    public void onStart() {
        // Clearing status makes the first reading after a start only set the baseline, so old
        // lastX/Y/Z values are never compared.
        restFoucs();
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Forgets the last reading, so the next one only sets the starting point.
     */
    public void restFoucs() {
        status = STATUS_NONE;
        canFocus = false;
    }

    public void lockFocus() {
        isFocusLocked = true;
    }

    public void unlockFocus() {
        isFocusLocked = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long stamp = System.currentTimeMillis();
        if (status == STATUS_NONE) {
            status = STATUS_STATIC;
            lastStaticStamp = stamp;
        } else {
            // Distance between this reading and the last: from (0, 0, 9.8) to (1, 1, 9.8) gives
            // sqrt(2) ≈ 1.41, which is above 1.4 and counts as moving.
            double change = Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ));
            if (change > MOVE_THRESHOLD) {
                status = STATUS_MOVE;
            } else {
                if (status == STATUS_MOVE) {
                    // The still period starts at the first quiet reading after a move, and later
                    // quiet readings keep this stamp.
                    lastStaticStamp = stamp;
                    canFocus = true;
                }
                status = STATUS_STATIC;
                // Quiet from t=1000: a reading at 1400 waits and one at 1520 focuses; while
                // locked, canFocus stays true and each quiet reading checks again.
                if (canFocus && stamp - lastStaticStamp > DELAY_DURATION && !isFocusLocked) {
                    canFocus = false;
                    int[] size = CameraManager.getInstance().getSurfaceSize();
                    // A zero size means the preview is not laid out; canFocus is already spent, so
                    // this move brings no focus.
                    if (size[0] > 0 && size[1] > 0) {
                        CameraManager.getInstance().handleFocus(mContext, size[0] / 2f, size[1] / 2f, null);
                    }
                }
            }
        }
        // Stored on every path, so each change is measured against the newest reading.
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
