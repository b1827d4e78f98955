package com.ralnebex.lovestar.audio.model;

import com.ralnebex.lovestar.R;

/**
 * What the call's floating ball shows: connecting, talking, or muted, each with its icon.
 */
public enum AudioCurrentStatus {
    LOADING(R.drawable.audio_ball_loading),
    TALKING(R.drawable.audio_ball_talking),
    MUTE(R.drawable.audio_ball_mute);

    private final int resId;

    AudioCurrentStatus(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
