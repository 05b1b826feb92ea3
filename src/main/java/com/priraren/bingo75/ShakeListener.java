/*
 * Turns accelerometer readings into single shake events for the SensorCallback given to
 * setCallback(), which must be set before the first strong reading or onShake() is called on null.
 * Each reading is scaled to units of gravity and weak ones are dropped. Strong ones update the
 * shared last-peak time, which decides whether a peak starts a new shake.
 */
package com.priraren.bingo75;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells a shake from an ordinary movement by the strength of the acceleration, and calls its
 * callback once per shake: a peak closer than SHAKE_GAP_NS to the one before belongs to the same shake.
 */
class ShakeListener implements SensorEventListener {
    private static final float SHAKE_G = 2.5f;
    private static final long SHAKE_GAP_NS = 500_000_000L;
    private SensorCallback callback;
    /**
     * Starts one gap in the past so that a first peak at timestamp 0 already counts as new: 0 -
     * (-500 ms) is not below 500 ms.
     */
    private long lastPeakNs = -SHAKE_GAP_NS;

    void setCallback(SensorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        // At rest the magnitude is about 1 g and is dropped; the test reading (30, 0, 9.81) gives
        // about sqrt(3.06² + 1²) ≈ 3.2 g and passes.
        if (Math.sqrt(x * x + y * y + z * z) < SHAKE_G)
            return;
        boolean sameShake = event.timestamp - lastPeakNs < SHAKE_GAP_NS;
        // Updated on every strong reading, even inside a shake, so the gap counts from the latest
        // peak: peaks at 1.0 s and 1.2 s are 0.2 s apart, and the second is ignored.
        lastPeakNs = event.timestamp;
        if (!sameShake)
            callback.onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
