package com.eltator.gamesdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * "Flip to hide": watches the accelerometer and reports when the device is turned face down
 * (screen to the table) and when it is turned back up.
 */
public class TurnHideSensorUtils implements SensorEventListener {

    /**
     * Receives the flip state: isHide is true once the device lies face down, false once it is
     * face up again. Called on the main thread, only when the state changes.
     */
    public interface SensorCallback {
        void onReverseUp(boolean isHide);
    }

    /** Gravity along z below this (m/s²) means face down; above FACE_UP_Z means face up. */
    private static final float FACE_DOWN_Z = -7f;
    private static final float FACE_UP_Z = 7f;

    private static TurnHideSensorUtils instance;

    private SensorManager sensorManager;
    private SensorCallback callback;
    private boolean registered;
    private boolean isHide;

    private TurnHideSensorUtils() {
    }

    public static synchronized TurnHideSensorUtils getInstance() {
        if (instance == null) {
            instance = new TurnHideSensorUtils();
        }
        return instance;
    }

    /**
     * True when the device has an accelerometer. The context (kept as its application context)
     * gives the sensor service; with a null context the service found by an earlier call is used.
     */
    public boolean isSupportSensor(Context context) {
        if (context != null) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * Starts watching the accelerometer (once) and sends flip changes to callback, which
     * replaces any earlier one. isSupportSensor must have been called first.
     */
    public void registerSensor(SensorCallback callback) {
        this.callback = callback;
        if (registered || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Stops watching and drops the callback.
     */
    public void unRegisterSensor() {
        if (registered && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
        callback = null;
    }

    /**
     * Sets the current state (true: hidden), against which the next flip is compared.
     */
    public void setHideValue(boolean isHide) {
        this.isHide = isHide;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        if (z < FACE_DOWN_Z && !isHide) {
            isHide = true;
            notifyCallback();
        } else if (z > FACE_UP_Z && isHide) {
            isHide = false;
            notifyCallback();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onReverseUp(isHide);
        }
    }
}
