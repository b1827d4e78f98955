/*
 * Singleton built on first get() that looks up the sensor service and default proximity sensor
 * once and registers or unregisters listeners on that sensor.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lanvevo.android.cache.ContextUtils;

public class AudioSensorManager {
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    private AudioSensorManager() {
        sensorManager = (SensorManager) ContextUtils.getSharedContext().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices with no proximity sensor, and then register and
        // unregister do nothing.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    private static class Holder {
        public static final AudioSensorManager INSTANCE = new AudioSensorManager();
    }

    public static AudioSensorManager get() {
        return Holder.INSTANCE;
    }

    public Sensor getProximitySensor() {
        return proximitySensor;
    }

    /**
     * 注册传感器监听器
     *
     * @param listener
     */
    public void register(SensorEventListener listener) {
        if (sensorManager != null && proximitySensor != null) {
            // SENSOR_DELAY_UI asks for a rate suited to UI updates.
            sensorManager.registerListener(listener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
        }
    }



    /**
     * 反注册该监听器
     *
     * @param listener
     */
    public void unregister(SensorEventListener listener) {
        if (sensorManager != null && proximitySensor != null) {
            // Removes the listener from every sensor it is registered on, not only the proximity
            // sensor.
            sensorManager.unregisterListener(listener);
        }
    }
}
