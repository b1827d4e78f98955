package com.ralnebex.lovestar.audio.model;

/**
 * Whether the user is in the chat room with the call partner or elsewhere in the app.
 */
public enum AudioRoomStatus {
    IN_ROOM,
    OUT_SIDE
}
