/*
 * Contract for an audio engine that is generic in its callback type T, covering creation, channel
 * start and stop, destruction, mute state and callback registration.
 */
package com.ralnebex.lovestar.audio.sdk.base;

public interface IBaseAudioTalker<T> {
    IBaseAudioTalker creator();

    int startAudio(String channelKey, long channelId, int uuid);

    void mute(boolean isMute);

    boolean isMute();

    void stopAudio();

    void destroyInstance();

    void addTalkCallback(T callback);

    void removeTalkCallback(T callback);
}
