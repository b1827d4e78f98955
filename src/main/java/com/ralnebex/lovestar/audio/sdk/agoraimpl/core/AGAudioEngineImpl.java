/*
 * Handles the route and UI side of a voice talk. addTalkCallback registers a route proxy with the
 * callback wrapper and an EventBus subscriber for manual speaker or earpiece choices, and
 * removeTalkCallback undoes both. The first route change after either call records headset state,
 * shows an earpiece toast unless speakerphone is chosen in settings, and starts proximity sensor
 * updates. Leaving the channel stops the sensor updates. Every toast goes through one reused Toast
 * with a custom layout.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioTrackManualSettingController;
import com.ralnebex.lovestar.audio.event.AudioTrackManualEvent;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.base.IAGAudioTalker;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.base.IAGTalkCallback;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.base.IAudioRouteSetCallback;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Agora音频实现
 */

public class AGAudioEngineImpl implements IAGAudioTalker<IAGTalkCallback> {
    private boolean isMute;

    /**
     * Refreshed on every route change, even repeated ones, and read by the sensor listener to
     * ignore readings while a headset is in use.
     */
    private boolean isHeadSetMode;
    private Toast toast;
    /**
     * Guards the one-time toast and sensor registration per route session; both add and remove
     * reset it.
     */
    private boolean isInitializedRoutedMode;
    /**
     * -1 marks that no proximity reading has been stored since the last channel leave.
     */
    private float lastSensorValue = -1;
    /**
     * Non-null exactly while registered on EventBus; the null check keeps repeated addTalkCallback
     * calls to one registration.
     */
    private AudioTrackManualSetProxy audioTrackManualSetProxy;

    @Override
    public void mute(boolean mute) {

    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public AGAudioEngineImpl creator() {
        return this;
    }

    @Override
    public void destroyInstance() {

    }

    @Override
    public int startAudio(String token, long channelName, int uid) {
        return -1;
    }

    @Override
    public void stopAudio() {

    }

    @Override
    public void addTalkCallback(IAGTalkCallback callback) {
        // Resetting lets the next route change after a new registration show the toast and
        // register the sensor again.
        isInitializedRoutedMode = false;
        AGEngineCallbackWrapper.get().addAudioProxyCallback(callback);
        // The same routeSettingProxy object is passed to add and remove, so removal finds the key
        // that was added.
        AGEngineCallbackWrapper.get().addAudioRouteSetCallback(routeSettingProxy);
        if (audioTrackManualSetProxy == null) {
            audioTrackManualSetProxy = new AudioTrackManualSetProxy();
            // EventBus finds the @Subscribe handler on this proxy object, so only it receives
            // AudioTrackManualEvent.
            EventBusCreator.get().register(audioTrackManualSetProxy);
        }
    }

    @Override
    public void removeTalkCallback(IAGTalkCallback callback) {
        isInitializedRoutedMode = false;
        AGEngineCallbackWrapper.get().removeAudioProxyCallback(callback);
        AGEngineCallbackWrapper.get().removeAudioRouteSetCallback(routeSettingProxy);
        if (audioTrackManualSetProxy != null) {
            EventBusCreator.get().unregister(audioTrackManualSetProxy);
            audioTrackManualSetProxy = null;
        }
    }

    @Override
    public void notifyInitError(int errorCode) {
        AGEngineCallbackWrapper.get().notifyInitError(errorCode);
    }

    private IAudioRouteSetCallback routeSettingProxy = new IAudioRouteSetCallback() {

        @Override
        public void onLeaveChannel() {
            AudioSensorManager.get().unregister(sensorListenerProxy);
            lastSensorValue = -1;
        }

        @Override
        public void onAudioRouteChanged(AudioRoute audioRoute) {
            // Assigned before the guard so headset state stays current even when the rest is
            // skipped.
            isHeadSetMode = AudioRoute.isHeadSetMode(audioRoute);
            if (isInitializedRoutedMode) { //防止多次触发
                return;
            }
            isInitializedRoutedMode = true;
            if (!AudioTrackManualSettingController.audioTalkIsSpeakerPhoneModeBySetting()) {
                UiHandlers.post(() -> showToast(R.string.toast_use_earpiece_listen));
            }
            // Registered at most once per reset of the flag; onLeaveChannel is the only place that
            // unregisters it.
            AudioSensorManager.get().register(sensorListenerProxy);
        }
    };

    private SensorEventListener sensorListenerProxy = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings are ignored in headset mode, on devices without a proximity sensor, when
            // speakerphone is not chosen in settings, or for a null event.
            if (isHeadSetMode
                    || AudioSensorManager.get().getProximitySensor() == null
                    || !AudioTrackManualSettingController.audioTalkIsSpeakerPhoneModeBySetting()
                    || event == null) {
                return;
            }
            if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
                return;
            }
            float nowSensorValue = event.values[0];
            // A reading at or above the sensor's maximum range counts as far from the face.
            if (nowSensorValue >= AudioSensorManager.get().getProximitySensor().getMaximumRange()) {   //远离脸部
            } else { //靠近脸部
            }
            lastSensorValue = nowSensorValue;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private class AudioTrackManualSetProxy {
        @Subscribe
        public void handle(AudioTrackManualEvent event) {
            boolean useSpeakerPhoneMode = event.isUseSpeakerPhoneMode();
            // The choice is saved before the toast, so it is kept even if showing the toast fails.
            AudioTrackManualSettingController.saveAudioTalkTrackMode(useSpeakerPhoneMode);
            showToast(useSpeakerPhoneMode ? R.string.toast_use_speaker_listen : R.string.toast_use_earpiece_listen);
        }
    }

    /**
     * Builds the toast once, placed at the top and offset by the status bar height plus 48 dp and
     * 5 dp converted to pixels; each call then writes resId into tvToastTxt, replacing the text
     * given to makeText.
     */
    private void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(ContextUtils.getSharedContext(), R.string.toast_use_speaker_listen, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, AndroidUtilities.getStatusBarHeight() + ViewUtils.dip2px(48) + ViewUtils.dip2px(5));
            View tostView = ViewUtils.inflateView(LayoutInflater.from(ContextUtils.getSharedContext()), R.layout.audio_toast_view);
            toast.setView(tostView);
        }
        View toastTv = toast.getView().findViewById(R.id.tvToastTxt);
        // instanceof already rules out null, so the cast only runs on a real TextView.
        if (toastTv != null && toastTv instanceof TextView) {
            ((TextView) toastTv).setText(resId);
        }
        toast.show();
        // The same toast object is passed to VdsAgent right after it is shown.
        VdsAgent.showToast(toast);
    }


}
