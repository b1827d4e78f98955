/*
 * Defines the protocol name constant for disconnect frames in the server API group.
 */
package com.ralnebex.inno.common.api.socket.def.server

public object DisconnectAPIProtocol {
    public const val NAME: String = "DCAPI" // Disconnect API
}
