/*
 * Defines the protocol name constant for frames that enter a room.
 */
package com.ralnebex.inno.common.api.socket.def.client

/**
 * 进入房间(A -> S)
 *
 */
public object EnterRoomProtocol {
    public const val NAME: String = "ER"
}
