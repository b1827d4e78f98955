/*
 * Forwards voice-call actions to the AudioTalkGlobalManager instance, fetched again on each call.
 * Start, end, accept and reject requests are addressed to the bound user's id, while mute and
 * cancel-mute take no target.
 */
package com.ralnebex.lovestar.audio.proxy

import com.lanvevo.audio.AudioTalkGlobalManager
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade

object AudioProtocolOperationProxy {

    /**
     * When MeFacade has no bound user, -1 is sent as the target id.
     */
    private fun getBoundId(): Long = MeFacade.getBoundUserId() ?: -1

    /**
     * 申请对方打开语音
     */
    fun sendAudioStartRequest() {
        AudioTalkGlobalManager.get().sendAudioRequest(getBoundId())
    }

    /**
     * 结束通话
     */
    fun sendAudioEndRequest() {
        AudioTalkGlobalManager.get().sendAudioEnd(getBoundId())
    }


    /**
     * 本方静音（屏蔽对方的声音）
     */
    fun muteAudio() {
        AudioTalkGlobalManager.get().mute()
    }

    /**
     * 取消静音
     */
    fun cancelMuteAudio() {
        AudioTalkGlobalManager.get().cancelMute()
    }

    /**
     * 同意语音请求
     */
    fun acceptAudio() {
        AudioTalkGlobalManager.get().acceptAudio(getBoundId())
    }

    /**
     * 拒绝语音请求
     */
    fun rejectAudio() {
        AudioTalkGlobalManager.get().rejectAudio(getBoundId())
    }

}
