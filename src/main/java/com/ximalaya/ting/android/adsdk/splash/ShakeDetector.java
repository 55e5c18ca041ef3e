/*
 * Turns accelerometer readings into shake events. start registers it at game rate. Each reading
 * that comes at least MIN_INTERVAL_MS after the last accepted one is compared with that one's
 * values, and the size of the change per second is taken as a speed. A ShakeSpeedListener gets
 * every speed above 1, and any listener gets onShake once the speed reaches the threshold. stop
 * unregisters it. Because setListener is private, other classes attach a listener through the
 * public listener field.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ximalaya.ting.android.adsdk.base.util.SystemServiceUtils;

public final class ShakeDetector implements SensorEventListener {
    /**
     * Readings closer than this, in ms, to the last accepted one are dropped. This also keeps
     * diffTime above zero in the speed division.
     */
    private static final int MIN_INTERVAL_MS = 70;
    /**
     * Used only by the private constructor.
     */
    private static final int DEFAULT_THRESHOLD = 200;
    private SensorManager sensorManager = null;
    public ShakeListener listener = null;

    private float lastX;
    private float lastY;
    private float lastZ;
    private int threshold;
    /**
     * Starts at 0, so the first reading always passes the interval check. Its delta is taken
     * against (0, 0, 0) over the whole epoch time in ms, which gives a speed near 0.
     */
    private long lastUpdateTime;


    private ShakeDetector(Context context) {
        sensorManager = SystemServiceUtils.getSensorManager(context);
        this.threshold = DEFAULT_THRESHOLD;
    }

    public ShakeDetector(Context context, int threshold) {
        sensorManager = SystemServiceUtils.getSensorManager(context);
        this.threshold = threshold;
    }

    private void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public final void start() {
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public final void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long current = System.currentTimeMillis();
        long diffTime = (current - lastUpdateTime);
        if (diffTime < MIN_INTERVAL_MS) {
            return;
        }
        lastUpdateTime = current;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // acceleration change per second
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 1000.0;
        // Example: a change of (3, 4, 0) over 100 ms gives 5 / 100 * 1000 = 50. That is reported
        // to a ShakeSpeedListener but is below the default threshold of 200.
        if (listener != null && listener instanceof ShakeSpeedListener && speed > 1) {
            ((ShakeSpeedListener) listener).onSpeedChanged((int) speed);
        }
        // Fires on every qualifying reading, so a steady shake calls onShake again at most once
        // per 70 ms.
        if (speed >= threshold && listener != null) {
            listener.onShake();
        }

    }


    public interface ShakeListener {
        void onShake();
    }

    public interface ShakeSpeedListener extends ShakeListener {

        void onSpeedChanged(int n);
    }
}
