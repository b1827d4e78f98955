package com.ralnebex.lovestar.audio.model;

/**
 * What the call's floating ball shows: connecting, talking, or muted.
 */
public enum AudioCurrentStatus {
    LOADING,
    TALKING,
    MUTE
}
