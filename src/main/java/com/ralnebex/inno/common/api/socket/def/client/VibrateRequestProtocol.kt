/*
 * Defines the protocol name constant for the vibrate request step of the handshake.
 */
package com.ralnebex.inno.common.api.socket.def.client

/**
 * 震动功能的功能握手功能
 */
public object VibrateRequestProtocol {
    public const val NAME: String = "VIBREQ" // Vibrate Request
}
