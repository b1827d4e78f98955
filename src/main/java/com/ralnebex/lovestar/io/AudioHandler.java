/*
 * Switches voice-message playback between speaker and earpiece using proximity and accelerometer
 * readings. registerSensorListener resets the motion state and registers this object with
 * ProximitySensorManager. onSensorChanged then latches a motion flag from accelerometer samples;
 * once it is set, a near proximity reading shows a mask over the current chat window and sets
 * in-call mode, and a far reading removes the mask and restores normal mode. currentAudioMode
 * records the last mode set, so repeated readings do not call AudioManager again. Unregistering
 * hides the mask at once but releases the listener only after 2000 ms, and a register call in that
 * window cancels the release.
 */
package com.ralnebex.lovestar.io;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioTrackManualSettingController;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.sensor.ProximitySensorManager;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioHandler extends IOHandler implements SensorEventListener {
    AudioManager mAudioManager;
    ProximitySensorManager mProximitySensorManager;

    /**
     * Previous proximity reading. It starts at -1, so for any non-negative first reading after
     * construction the test value <= m_lastSensorValue fails and the reading is treated as far.
     */
    float m_lastSensorValue = -1;
    /**
     * True from registration until the delayed release runs; it stops a second registration and
     * lets the delayed runnable skip when the listener is already released.
     */
    boolean m_isRegistered = false;
    boolean m_isProhibitInCallMode = false;
    /**
     * Pending delayed release posted to UiHandlers, or null; it is removed whenever a new register
     * or unregister call arrives, so at most one is pending.
     */
    Runnable m_delayedUnRegisterRunnable;
    /**
     * Mask inflated into the chat window's content while the phone is near; null whenever no mask
     * is attached.
     */
    private View audioMaskView;
    /**
     * Accelerometer baseline captured from the first sample after registration. It is set only
     * while accelerometerInitialized is false, so all deltas are measured against that first
     * sample.
     */
    private float accelerometerLastX, accelerometerLastY, accelerometerLastZ;
    private boolean accelerometerInitialized = false;
    /**
     * Latched true once any axis moves more than 2.5 from the baseline, and cleared only by
     * registerSensorListener; proximity readings change nothing until it is set.
     */
    private boolean accelerometerLocalChanged = false;
    /**
     * Last mode this class set, used to skip redundant switches; starts at MODE_NORMAL.
     */
    private int currentAudioMode = AudioManager.MODE_NORMAL;

    static final String SHAREDPREFERENCE_AUDIOHANDLER_PROHIBITINCALLMODE =
            "sharedpreference_audiohandler_prohibitincallmode";

    AudioHandler() {
        this.m_isProhibitInCallMode = this.loadProhitInCallMode();
        this.mAudioManager =
                (AudioManager) ContextUtils.getSharedContext().getSystemService(Context.AUDIO_SERVICE);
        this.mProximitySensorManager = new ProximitySensorManager(ContextUtils.getSharedContext());
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float deltaX, deltaY, deltaZ;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 初始化后需要记录状态，用于比较加速度的前后。
            if (!accelerometerInitialized) {
                this.accelerometerLastX = x;
                this.accelerometerLastY = y;
                this.accelerometerLastZ = z;
                accelerometerInitialized = true;
            }
            // 计算前后加速度的差值
            deltaX = Math.abs(this.accelerometerLastX - x);
            deltaY = Math.abs(this.accelerometerLastY - y);
            deltaZ = Math.abs(this.accelerometerLastZ - z);
            // 如果在XYZ三个方向任意一个上超过了给定的值，就将加速度改变标志设为true，表示改变了
            if (!accelerometerLocalChanged) {
                // Example: a baseline x of 0.1 and a sample x of 3.0 give deltaX 2.9, which is
                // above 2.5 and sets the flag; a sample of 2.0 gives 1.9 and leaves the flag
                // unchanged.
                if (deltaX > 2.5 || deltaY > 2.5 || deltaZ > 2.5) {
                    accelerometerLocalChanged = true;
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Readings are ignored when there is no proximity sensor, when a wired headset is
            // plugged in, or when the speaker-phone setting is off, so the audio mode stays as it
            // is in those cases.
            if (this.mProximitySensorManager.getSensor() == null) {
                return;
            }
            if (mAudioManager != null && mAudioManager.isWiredHeadsetOn()) {
                return;
            }
            if (!AudioTrackManualSettingController.audioMessageIsSpeakerPhoneModeBySetting()) {
                return;
            }
            final float value = event.values[0];
            if (accelerometerLocalChanged) {
                // Near means below the sensor's maximum range and no larger than the previous
                // reading. Example: with a maximum of 5 and a previous reading of 5, a reading of
                // 0 switches to the earpiece; a reading of 5, or a rise from 0 to 3, removes the
                // mask and returns to the speaker.
                if (value < mProximitySensorManager.getSensor().getMaximumRange()
                        && value <= m_lastSensorValue) {
                    showMaskView();
                    setAudioModeInCall();
                } else {
                    hideMaskView();

                    setAudioModeNormal();
                }
            }
            // Stored even before motion is detected, so the comparison always uses the latest
            // earlier reading.
            m_lastSensorValue = value;
        }
    }

    @SuppressWarnings({"deprecation"})
    private void setAudioModeNormal() {
        // Does nothing while a wired headset is on, leaving whatever mode was set. Otherwise it
        // restores speaker output and MODE_NORMAL once, and also tells the separate im.chaoxin
        // AudioManager.
        if (mAudioManager != null && !mAudioManager.isWiredHeadsetOn()) {
            if (currentAudioMode == AudioManager.MODE_NORMAL) {
                return;
            }
            im.chaoxin.chat.audio.AudioManager.get().setAudioModeNormal();
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            currentAudioMode = AudioManager.MODE_NORMAL;
        }
    }

    @SuppressWarnings({"deprecation"})
    private void setAudioModeInCall() {
        // Sends output to the earpiece by turning the speakerphone off. It picks
        // MODE_IN_COMMUNICATION when AvqUtils reports a version above Honeycomb and MODE_IN_CALL
        // otherwise, and is skipped if either in-call mode is already recorded.
        if (mAudioManager != null && !mAudioManager.isWiredHeadsetOn()) {
            if (currentAudioMode == AudioManager.MODE_IN_CALL
                    || currentAudioMode == AudioManager.MODE_IN_COMMUNICATION) {
                return;
            }
            im.chaoxin.chat.audio.AudioManager.get().setAudioModeInCall();
            mAudioManager.setSpeakerphoneOn(false);

            if (isXiaoMi()) {
                if (AvqUtils.context.isAboveVersionHONEYCOMB()) {
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    currentAudioMode = AudioManager.MODE_IN_COMMUNICATION;
                } else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    currentAudioMode = AudioManager.MODE_IN_CALL;
                }
            } else if (AvqUtils.context.isAboveVersionHONEYCOMB()) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                currentAudioMode = AudioManager.MODE_IN_COMMUNICATION;
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                currentAudioMode = AudioManager.MODE_IN_CALL;
            }
        }
    }

    private boolean isXiaoMi() {
        // Below that version it returns false without reading Build.MANUFACTURER; otherwise it
        // searches the lower-cased manufacturer string for the pattern at any position.
        if (!AvqUtils.context.isAboveVersionHONEYCOMB()) {
            return false;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        Pattern pattern = Pattern.compile("xiaomi");
        Matcher matcher = pattern.matcher(manufacturer);
        return matcher.find();
    }

    @Override
    public void onAccuracyChanged(final Sensor arg0, final int arg1) {
    }

    /**
     * Pausing hides the mask and schedules the delayed release but keeps the current audio mode,
     * unlike the public unregisterSensorLister.
     */
    public void onActivityPause(final Activity activity) {
        unregisterSensorLister(false);
    }

    private void hideMaskView() {
        if (this.audioMaskView != null) {
            this.audioMaskView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.audioMaskView, View.GONE);
            if (this.audioMaskView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.audioMaskView.getParent()).removeView(this.audioMaskView);
            }
            this.audioMaskView = null;
        }
    }

    @SuppressWarnings({"deprecation"})
    private void showMaskView() {
        // Removes any existing mask first so only one is attached, and shows nothing unless
        // AudioController reports playback.
        hideMaskView();
        if (!AudioController.get().isPlaying()) {
            return;
        }
        Activity activity = ChatActivity.getCurrentChatWindow();
        if (activity != null) {
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            audioMaskView = ViewUtils.inflateView(inflater, R.layout.audio_mask_layout);
        }
        // The mask is added only when both a current chat window and an inflated view exist.
        if (audioMaskView != null && activity != null) {
            getContentView(activity.getWindow()).addView(audioMaskView);
            audioMaskView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(audioMaskView, View.VISIBLE);
        }
    }

    private FrameLayout getContentView(final Window window) {
        if (window == null) {
            return null;
        }
        return (FrameLayout) window.findViewById(android.R.id.content);
    }

    public void registerSensorListener() {
        // Cancels a pending delayed release. If it was still pending, m_isRegistered is still
        // true, so the listener stays registered without a second registerListener call; for
        // example, unregistering and then registering 1 s later keeps the same registration.
        if (m_delayedUnRegisterRunnable != null) {
            UiHandlers.removeCallback(m_delayedUnRegisterRunnable);
            m_delayedUnRegisterRunnable = null;
        }

        if (!m_isRegistered) {
            // Motion state is reset, so each registration needs fresh movement from a new baseline
            // before proximity readings act.
            accelerometerInitialized = false;
            accelerometerLocalChanged = false;
            mProximitySensorManager.registerListener(this);
            m_isRegistered = true;
        }
    }

    public void unregisterSensorLister() {
        unregisterSensorLister(true);
    }

    private void unregisterSensorLister(final boolean needUnRegister) {
        hideMaskView();
        // needUnRegister only decides whether the audio mode is restored; the listener itself is
        // always released by the delayed runnable.
        if (needUnRegister) {
            setAudioModeNormal();
        }
        // Replacing any pending release restarts the 2000 ms wait from this call.
        if (m_delayedUnRegisterRunnable != null) {
            UiHandlers.removeCallback(m_delayedUnRegisterRunnable);
            m_delayedUnRegisterRunnable = null;
        }
        // The sensor listener is released only after a delay, so a quick re-register can cancel it
        m_delayedUnRegisterRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag is checked because the listener may already be released; clearing it
                // lets the next register call register again.
                if (m_isRegistered) {
                    m_isRegistered = false;
                    mProximitySensorManager.unregisterListener(AudioHandler.this);
                }
            }
        };
        UiHandlers.postDelayed(m_delayedUnRegisterRunnable, 2000);
    }

    /**
     * Restores speaker output and normal mode without touching sensor registration, so later
     * proximity readings can still switch back to the earpiece.
     */
    public void stopInCallMode() {
        hideMaskView();
        setAudioModeNormal();
    }

    /**
     * Converts the stored preference string to a boolean through AvqUtils; the result fills
     * m_isProhibitInCallMode.
     */
    private boolean loadProhitInCallMode() {
        return AvqUtils.string
                .getBoolean(UserDefaultUtils.loadString(SHAREDPREFERENCE_AUDIOHANDLER_PROHIBITINCALLMODE));
    }

}
