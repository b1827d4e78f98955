/*
 * Gives the keys for the message about a finger being lifted during a session. Like the moving
 * message, both directions carry a sequence number, and the inbound reply also includes a session
 * id and a result code.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketFingerKissUnTouchProtocol {
    const val NAME = "SCRNTCHUNTCH"

    object Inbound {
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val RESULT = "r"
        const val SESSION_ID = "sssnid"
        const val SEQUENCE = "seq"
    }

    object Outbound {
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val SEQUENCE = "seq"
        const val DEVICE_UUID = "devuuid"
    }

    /**
     * Matches the first four codes of the moving protocol and lacks only INACTIVE_AREA.
     */
    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 2
        const val LOST_CONNECTION = 3
    }
}
