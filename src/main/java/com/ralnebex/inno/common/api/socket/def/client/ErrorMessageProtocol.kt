/*
 * Defines the protocol name constant that tags error message frames.
 */
package com.ralnebex.inno.common.api.socket.def.client

public object ErrorMessageProtocol {
    public const val NAME: String = "ERRTM" // Error Message
}
