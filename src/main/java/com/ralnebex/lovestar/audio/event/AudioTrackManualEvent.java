package com.ralnebex.lovestar.audio.event;

/**
 * The user switched the call's sound between the speaker and the earpiece.
 */
public class AudioTrackManualEvent {
    private final boolean useSpeakerPhoneMode;

    public AudioTrackManualEvent(boolean useSpeakerPhoneMode) {
        this.useSpeakerPhoneMode = useSpeakerPhoneMode;
    }

    public boolean isUseSpeakerPhoneMode() {
        return useSpeakerPhoneMode;
    }
}
