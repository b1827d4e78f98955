/*
 * Defines the ping protocol name and the key that carries the sender id.
 */
package com.ralnebex.inno.common.libs.api.socket

object SocketPingProtocol {
    const val NAME = "P"

    object Field {
        const val SENDER_ID = "msuid"
    }
}
