/*
 * View contract for the audio talk screen: switch audio mode, show the request or response screen
 * for a user, swap control panels, and react to request results.
 */
package com.lanvevo.audio.viewdef;

import com.lanvevo.audio.result.AudioTalkResult;

public interface IAudioTalkViewDef {

    void isAudioMode(boolean audioMode);

    void showRequestView(long userId);

    void showResponseView(long userId);

    void showAudioMuteControlView(boolean isSelfMute);

    void showAudioLoadingControlView();

    void showAudioTalkingControlView();

    void removeAudioControlView();

    //处理发起或接听返回的结果
    void handleAudioStatus(AudioTalkResult audioTalkResult, int tag);
}
