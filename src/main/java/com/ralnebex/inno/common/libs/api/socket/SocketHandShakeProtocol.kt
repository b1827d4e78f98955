/*
 * Defines the handshake protocol name and its payload keys; the outbound side sends a public key
 * plus a fingerprint, and the inbound side carries only a public key.
 */
package com.ralnebex.inno.common.libs.api.socket

object SocketHandShakeProtocol {
    const val NAME = "HSK"

    object Outbound {
        const val PUBLIC_KEY = "pbk"
        const val FINGERPRINT = "fgprt"
    }

    object Inbound {
        const val PUBLIC_KEY = "pbk"
    }
}
