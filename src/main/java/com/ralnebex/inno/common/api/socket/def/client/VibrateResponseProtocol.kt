/*
 * Defines the protocol name constant for the vibrate response step of the handshake.
 */
package com.ralnebex.inno.common.api.socket.def.client

/**
 * 震动功能的功能握手功能
 */
public object VibrateResponseProtocol {
    public const val NAME: String = "VIBRES" // Vibrate Response
}
