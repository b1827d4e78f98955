/*
 * Defines the protocol name constant for frames that quit a room.
 */
package com.ralnebex.inno.common.api.socket.def.client

/**
 * 离开房间(A -> S)
 *
 */
public object QuitRoomProtocol {
    public const val NAME: String = "QR"
}
