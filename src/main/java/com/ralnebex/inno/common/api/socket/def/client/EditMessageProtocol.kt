/*
 * Defines the protocol name constant for frames that edit a message.
 */
package com.ralnebex.inno.common.api.socket.def.client

public object EditMessageProtocol {
    public const val NAME: String = "EDTM" // Edit Message
}
