/*
 * Process-wide singleton created on first get() that keeps route-set listeners in a
 * ConcurrentHashMap used as a set, with 0 as an unused value.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl.core;

import com.ralnebex.lovestar.audio.sdk.agoraimpl.base.IAGTalkCallback;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.base.IAudioRouteSetCallback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 内部回调
 */

public class AGEngineCallbackWrapper {


    private AGEngineCallbackWrapper() {
    }

    public static AGEngineCallbackWrapper get() {
        return AGEngineCallbackWrapper.Holder.INSTANCE;
    }

    private static class Holder {
        public static final AGEngineCallbackWrapper INSTANCE = new AGEngineCallbackWrapper();
    }


    /**
     * Agora自定义的Listener
     */
    private final ConcurrentHashMap<IAudioRouteSetCallback, Integer> audioRouteSettingList = new ConcurrentHashMap<>();


    public void addAudioRouteSetCallback(IAudioRouteSetCallback callback) {
        // Putting an existing callback again only overwrites its value, so a listener stays
        // registered once; a null callback throws NullPointerException, as ConcurrentHashMap
        // rejects null keys.
        audioRouteSettingList.put(callback, 0);
    }

    public void removeAudioRouteSetCallback(IAudioRouteSetCallback callback) {
        audioRouteSettingList.remove(callback);
    }

    public void addAudioProxyCallback(IAGTalkCallback callback) {

    }

    public void removeAudioProxyCallback(IAGTalkCallback callback) {

    }

    public void notifyInitError(int errorCode) {

    }
}
