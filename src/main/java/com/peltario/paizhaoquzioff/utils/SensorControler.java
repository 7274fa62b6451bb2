package com.peltario.paizhaoquzioff.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.peltario.paizhaoquzioff.App;

/**
 * Watches the accelerometer for the camera screen: when the phone starts moving it reports
 * onMoving once, and when it has then been still for a moment it reports onFocus, so the preview
 * can clear its scan frame and focus again. Listening runs between onStart and onStop.
 */
public class SensorControler implements SensorEventListener {

    /**
     * Change of acceleration (m/s²) between two readings that counts as moving.
     */
    private static final float MOVE_THRESHOLD = 1.4f;
    /**
     * How long the phone has to be still after moving before focusing again.
     */
    private static final long STILL_DELAY_MS = 500;

    private static SensorControler sInstance;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private CameraFocusListener cameraFocusListener;

    private boolean hasLast;
    private float lastX, lastY, lastZ;
    private boolean moving;
    private long lastMoveTime;

    private SensorControler(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static SensorControler getInstance() {
        if (sInstance == null) {
            sInstance = new SensorControler(App.mContext);
        }
        return sInstance;
    }

    public void setCameraFocusListener(CameraFocusListener cameraFocusListener) {
        this.cameraFocusListener = cameraFocusListener;
    }

    /**
     * A device without an accelerometer never reports anything.
     */
    public void onStart() {
        hasLast = false;
        moving = false;
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (!hasLast) {
            hasLast = true;
        } else {
            double delta = Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ));
            if (delta > MOVE_THRESHOLD) {
                lastMoveTime = now;
                if (!moving) {
                    moving = true;
                    if (cameraFocusListener != null) {
                        cameraFocusListener.onMoving();
                    }
                }
            } else if (moving && now - lastMoveTime > STILL_DELAY_MS) {
                moving = false;
                if (cameraFocusListener != null) {
                    cameraFocusListener.onFocus();
                }
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface CameraFocusListener {
        void onFocus();

        void onMoving();
    }
}
