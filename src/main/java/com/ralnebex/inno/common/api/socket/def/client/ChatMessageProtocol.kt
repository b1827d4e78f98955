/*
 * Defines the protocol name constant that tags text message frames.
 */
package com.ralnebex.inno.common.api.socket.def.client

public object ChatMessageProtocol {
    public const val NAME: String = "TM" // Text Message
}
