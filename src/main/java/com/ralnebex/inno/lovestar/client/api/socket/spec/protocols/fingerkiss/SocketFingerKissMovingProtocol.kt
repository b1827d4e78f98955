/*
 * Defines the message that streams finger positions during a session. Each outbound point carries
 * x, y and a sequence number from one device, and each inbound point echoes x and y with the
 * sender and a result code.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketFingerKissMovingProtocol {
    const val NAME = "SCRNTCHTCH"

    object Outbound {
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val X = "x"
        const val Y = "y"
        const val SEQUENCE = "seq"
        const val DEVICE_UUID = "devuuid"
    }

    object Inbound {
        const val SENDER_UID = "msuid"
        const val X = "x"
        const val Y = "y"
        const val RESULT = "r"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 2
        /**
         * Code 3 means a lost connection here, whereas the accept and reject protocols use 3 for
         * busy.
         */
        const val LOST_CONNECTION = 3
        const val INACTIVE_AREA = 4
    }
}
