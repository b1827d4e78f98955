/*
 * Stores two speakerphone preferences, one for audio talks and one for audio messages, through
 * UserDefaultUtils. Each key is built from a fixed prefix, the current user's id and the network
 * environment name, so every user and environment keeps its own choice.
 */
package com.ralnebex.lovestar.audio.controller;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

public class AudioTrackManualSettingController {

    /**
     * With nothing saved, this reads false, whereas the message setting below reads true.
     */
    public static boolean audioTalkIsSpeakerPhoneModeBySetting() {
        return UserDefaultUtils.loadBooleanDefaultFalse(getAudioTalkKey());
    }

    public static void saveAudioTalkTrackMode(boolean isSpeakerPhoneMode) {
        UserDefaultUtils.saveBoolean(getAudioTalkKey(), isSpeakerPhoneMode);
    }

    public static boolean audioMessageIsSpeakerPhoneModeBySetting() {
        return UserDefaultUtils.loadBooleanDefaultTrue(getAudioMessageKey());
    }

    public static void saveAudioMessageTrackMode(boolean isSpeakerPhoneMode) {
        UserDefaultUtils.saveBoolean(getAudioMessageKey(), isSpeakerPhoneMode);
    }

    private static String getAudioTalkKey() {
        return "KEY_AUDIO_TALK_SAVED_TRACK" + Me.get().getUserId() + LbConfig.INSTANCE.getNetworkEnvironment().name();
    }

    private static String getAudioMessageKey() {
        return "KEY_AUDIO_MESSAGE_SAVED_TRACK" + Me.get().getUserId() + LbConfig.INSTANCE.getNetworkEnvironment().name();
    }
}
