/*
 * Key names and result codes for the game reject message, laid out the same way as the accept
 * message.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.game

object SocketGameRejectProtocol {
    const val NAME = "GMRJCT"

    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val RESULT = "r"
    }

    object Outbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
    }

    // client receiver
    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_COUPLE = 2
        const val ANOTHER_DEVICE_ALREADY_ACCEPTED = 4
        const val BUSY = 5
        /**
         * Has the same value as CANCEL in the other game messages but a different name here; code
         * 7 appears in no other file.
         */
        const val CANCELLED = 6
        const val MATCHING_IN_PROGRESS = 7
    }
}
