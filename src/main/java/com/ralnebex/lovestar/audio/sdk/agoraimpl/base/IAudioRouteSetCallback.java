/*
 * Receives channel-leave and audio-route-change notifications registered through the callback
 * wrapper.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl.base;

import com.ralnebex.lovestar.audio.sdk.agoraimpl.core.AudioRoute;

public interface IAudioRouteSetCallback {

    void onLeaveChannel();

    void onAudioRouteChanged(AudioRoute audioRoute);
}
