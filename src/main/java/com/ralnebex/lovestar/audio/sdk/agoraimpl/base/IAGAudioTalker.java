/*
 * Extends the base talker contract with a call to report initialization errors.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl.base;

import com.ralnebex.lovestar.audio.sdk.base.IBaseAudioTalker;

/**
 * 语音接口（Agora实现）
 */
public interface IAGAudioTalker<T> extends IBaseAudioTalker<T> {
    void notifyInitError(int errorCode);
}
