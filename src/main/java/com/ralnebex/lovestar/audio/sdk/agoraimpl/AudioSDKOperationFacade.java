/*
 * Keeps one process-wide voice session entry point that starts audio, reports its outcome to an
 * AudioSessionDelegate and tracks whether it is connected. connect stores the delegate, registers
 * one lazily created callback proxy on the engine, then either starts audio or, without microphone
 * permission, reports failure 600 ms later and asks for permission. The proxy turns engine events
 * into delegate calls and updates the shared isConnect flag and the audio ball timer. The delegate
 * and the flag are read and written by both connect and the proxy.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl;

import android.app.Activity;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.audio.sdk.AudioSessionDelegate;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.base.IAGTalkCallback;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.core.EngineConstant;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.creator.AGEngineWorkThreadProxy;
import com.ralnebex.lovestar.audio.utils.AudioLog;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;

public class AudioSDKOperationFacade {

    /**
     * Set true only on join success; cleared on leave, on any extra engine event and on init
     * failure.
     */
    private boolean isConnect;
    /**
     * Replaced on every connect; the proxy reads this field when an event arrives, so events go to
     * the most recently supplied delegate.
     */
    private AudioSessionDelegate sessionDelegate;
    private AudioCallbackProxy audioCallbackProxy;

    private AudioSDKOperationFacade() {
    }

    public static AudioSDKOperationFacade get() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final AudioSDKOperationFacade INSTANCE = new AudioSDKOperationFacade();
    }

    public void connect(int userId, String token, int targetUserId, AudioSessionDelegate delegate) {
        sessionDelegate = delegate;
        AGEngineWorkThreadProxy engine = getEngine();
        // getCallback hands back the same proxy each time, so this remove-then-add pair
        // re-registers that one object instead of adding a second listener on repeated connects.
        engine.removeCallback(getCallback());
        engine.addCallback(getCallback());
        if (!PermissionRegister.get().hasAudioPermission(ContextUtils.getSharedContext())) {
            // The delegate null check runs when the delayed task fires, not now; the permission
            // request below runs even when no delegate is set.
            UiHandlers.postDelayed(() -> {
                if (sessionDelegate != null) {
                    AudioLog.get().log("initFailed-> no permission");
                    sessionDelegate.microphoneInitFailed();
                    // Unregistering here means later engine events no longer reach the proxy for
                    // this failed attempt.
                    getEngine().removeCallback(getCallback());
                    AudioBallViewController.get().stopAudioTimer();
                }
                PermissionRegister.get().requestAudioPermission(getCurrentActivity(), Definition.AUDIO_TALK_PERMISSION_RESPONSE);
            }, 600);
        } else {
            AudioLog.get().log("startAudio-> userId :" + userId);
            getEngine().startAudio(token, targetUserId, userId);
        }
    }


    public void stopAudio() {
        AudioLog.get().log("stopAudio");
        getEngine().stopAudio();
    }

    public void mute(boolean yes) {
        getEngine().mute(yes);
    }

    public boolean isMute() {
        return getEngine().isMute();
    }

    public boolean isConnected() {
        return isConnect;
    }

    private AGEngineWorkThreadProxy getEngine() {
        return AGEngineWorkThreadProxy.get();
    }

    /**
     * Created on first use and then reused, so every add and remove call passes the same instance.
     */
    private AudioCallbackProxy getCallback() {
        if (audioCallbackProxy == null) {
            audioCallbackProxy = new AudioCallbackProxy();
        }
        return audioCallbackProxy;
    }

    /**
     * Casts the shared context to LoveStarApplication and returns the activity its lifecycle
     * helper currently tracks.
     */
    private Activity getCurrentActivity() {
        return ((LoveStarApplication) ContextUtils
                .getSharedContext())
                .getActivityLifecycleHelper()
                .getCurrentActivity();
    }

    /**
     * Inner class, so it writes the outer isConnect and reads the outer sessionDelegate directly.
     */
    private class AudioCallbackProxy implements IAGTalkCallback {

        /**
         * Error codes that are reported to the delegate as a microphone init failure; contains
         * does a linear search over the boxed values.
         */
        private ArrayList<Integer> permissionErrorCodes = new ArrayList<>();

        public AudioCallbackProxy() {
            permissionErrorCodes.add(1002);
            permissionErrorCodes.add(1005);
            permissionErrorCodes.add(1006);
            permissionErrorCodes.add(1008);
            permissionErrorCodes.add(1009);
            permissionErrorCodes.add(1010);
            permissionErrorCodes.add(1011);
            permissionErrorCodes.add(1012);
            permissionErrorCodes.add(1013);
            permissionErrorCodes.add(1015);
            permissionErrorCodes.add(1017);
            permissionErrorCodes.add(1018);
            permissionErrorCodes.add(1022);

        }

        /**
         * The delegate is told before isConnect becomes true, so isConnected() called inside
         * connectSuccess still returns false.
         */
        @Override
        public void onJoinSuccess() {
            if (sessionDelegate != null) {
                sessionDelegate.connectSuccess();
            }
            isConnect = true;
            AudioBallViewController.get().startAudioTimer();
        }

        @Override
        public void onLeaveAudio() {
            isConnect = false;
            if (sessionDelegate != null) {
                sessionDelegate.leaveAudioRoom();
            }
            // Removes itself, so a later connect must add it again to receive events.
            getEngine().removeCallback(getCallback());
            AudioBallViewController.get().stopAudioTimer();
        }

        @Override
        public void onExtraCallback(int evt, Object... data) {
            // Every event type clears the flag, including types not handled below, and this
            // happens before the delegate null check.
            isConnect = false;
            if (sessionDelegate == null)
                return;
            if (evt == IAGTalkCallback.EVENT_TYPE_ON_AGORA_MEDIA_ERROR
                    || evt == IAGTalkCallback.EVENT_TYPE_ON_APP_ERROR) {
                if (data.length > 0) {
                    // Unboxes the first payload value. Example: event 9 or 13 carrying 3 is not in
                    // the permission list and equals NO_NETWORK_CONNECTION, so onRetrying is
                    // called; carrying 1002 gives microphoneInitFailed plus the failure view.
                    int errorCode = (int) data[0];
                    if (permissionErrorCodes.contains(errorCode)) {
                        sessionDelegate.microphoneInitFailed();
                        // Shown through UiHandlers.post rather than from the callback itself,
                        // using whichever activity is current at that moment.
                        UiHandlers.post(() -> ViewUtils.showMicrophoneFailedView(getCurrentActivity()));
                    } else if (errorCode == EngineConstant.NO_NETWORK_CONNECTION) {
                        sessionDelegate.onRetrying();
                    }
                }
            }
        }

        @Override
        public void initFailed(int errorCode) {
            AudioLog.get().log("initFailed-> errorCode:" + errorCode);
            if (sessionDelegate != null) {
                sessionDelegate.microphoneInitFailed();
            }
            isConnect = false;
        }
    }
}
