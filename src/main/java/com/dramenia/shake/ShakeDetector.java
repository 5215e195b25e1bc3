/*
 * Counts accelerometer readings strong enough to be a jolt and calls the callback when three of
 * them fall within one second of the first. The constructor registers the listener. stop
 * unregisters it, and start registers it again with the count cleared. Only onSensorChanged moves
 * the window kept in firstJolt and jolts.
 */
package com.dramenia.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Listens to the accelerometer from its creation on: three jolts over 2.5 g within a second make a shake. */
final class ShakeDetector implements SensorEventListener {
    private static final double JOLT_G = 2.5;
    private static final long SHAKE_NS = 1000000000L;
    private final SensorManager sensorManager;
    private ShakeCallback callback;
    private long firstJolt;
    private int jolts;

    ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    void setCallback(ShakeCallback callback) {
        this.callback = callback;
    }

    void start() {
        jolts = 0;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The vector length divided by standard gravity gives the reading in g: a device at rest
        // reads about 1, while (0, 0, 29.4) gives 29.4 / 9.81 ≈ 3.0, which counts as a jolt.
        if (Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH < JOLT_G) {
            return;
        }
        // Event timestamps are in nanoseconds, so a jolt 1.2 s after the first one starts a new
        // window with itself as the first jolt.
        if (jolts == 0 || event.timestamp - firstJolt > SHAKE_NS) {
            firstJolt = event.timestamp;
            jolts = 0;
        }
        if (++jolts == 3 && callback != null) {
            jolts = 0;
            callback.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
