/*
 * Looks up the device's proximity and accelerometer sensors once through the system SensorManager,
 * and lets one listener subscribe to both at the fastest rate or drop them together.
 */
package com.ralnebex.lovestar.chat.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximitySensorManager {
    private SensorManager mSensorManager;
    private Sensor proximitySensor;//接近感应器

    public Sensor getSensor() {
        return proximitySensor;
    }

    private Sensor accelerometerSensor;//加速度感应器

    public ProximitySensorManager(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Nothing is registered unless a proximity sensor exists and listener is non-null; then the
     * same listener gets events from both sensors, so its callback must tell them apart by sensor
     * type.
     */
    public void registerListener(SensorEventListener listener) {
        if (proximitySensor != null && listener != null) {
            mSensorManager.registerListener(listener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
            mSensorManager.registerListener(listener, accelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

    }

    public void unregisterListener(SensorEventListener listener) {
        if (proximitySensor != null && listener != null) {
            // Removes the listener from every sensor it was registered on.
            mSensorManager.unregisterListener(listener);
        }
    }

}
