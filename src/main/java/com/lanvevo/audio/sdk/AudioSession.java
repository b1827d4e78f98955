/*
 * Contract for one audio room session: connect to a room with a token and delegate, switch mute on
 * or off, check the connection, and stop.
 */
package com.lanvevo.audio.sdk;

public interface AudioSession {
    /**
     * 建立连接
     */
    void connect(long roomId, String token, AudioSessionDelegate delegate);

    /**
     * 是否静音
     */
    boolean isMute();

    /**
     * 静音
     */
    void mute();

    /**
     * 取消静音
     */
    void cancelMute();

    boolean isConnected();

    void stop();
}
