/*
 * Has only inbound keys for the matching start message, so nothing here is sent; it carries an
 * expiry key but no result key.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.game

object SocketGameMatchingStartProtocol {
    const val NAME = "GMMTCHSTRT"

    // client receiver
    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val REFER_DEVICE_UUID = "referdevuuid"
        const val EXPIRY_TIME = "et"
    }
}
