/*
 * Supplies the name, keys and result codes for rejecting a finger kiss request. The outbound
 * reject carries only the two user ids and no device UUID.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketFingerKissRejectProtocol {
    const val NAME = "SCRNTCHRJCT"

    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val RESULT = "r"
    }

    object Outbound {
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 2
        const val BUSY = 3
        const val CANCEL = 4
        /**
         * Code 5 is used only by rejection and has the same value as OCCUPY_POSITION_FAILED in the
         * accept protocol.
         */
        const val ALREADY_ACCEPTED = 5
    }
}
