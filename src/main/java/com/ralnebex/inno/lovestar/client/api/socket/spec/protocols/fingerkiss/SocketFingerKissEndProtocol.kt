/*
 * Provides the message name and keys for ending a finger kiss session. The outbound message names
 * the sending device and both users, and the inbound one adds the session id and the other
 * device's UUID.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketFingerKissEndProtocol {
    const val NAME = "SCRNTCHEND"

    object Inbound {
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val REFER_DEVICE_UUID = "referdevuuid"
        const val SESSION_ID = "sssnid"
    }

    object Outbound {
        const val DEVICE_UUID = "devuuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
    }
}
