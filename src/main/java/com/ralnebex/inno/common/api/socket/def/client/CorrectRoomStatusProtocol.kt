/*
 * Defines the protocol name constant for frames that correct room status.
 */
package com.ralnebex.inno.common.api.socket.def.client

/**
 * 用于校正房间状态
 */
public object CorrectRoomStatusProtocol {
    public const val NAME: String = "CORRRMSTS"
}
