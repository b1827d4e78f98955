/*
 * Key names and result codes for the message that ends matching. Its Result object combines the
 * accept codes with the end codes at the same values, so each number keeps its name across these
 * messages.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.game

object SocketGameMatchingEndProtocol {
    const val NAME = "GMMTCHEND"

    // client receiver
    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val RESULT = "r"
    }

    // client sender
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
        const val CANCEL = 6
        /**
         * 3 and 7 are not used in this set.
         */
        const val GAME_ALREADY_STARTED = 8
        const val TIMEOUT = 9
    }
}
