/*
 * Key names and result codes for the game end message; the inbound keys are the outbound ones plus
 * the result key.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.game

object SocketGameEndProtocol {
    const val NAME = "GMEND"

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

    object Result {
        const val SUCCEED =0
        const val FAILED= 1
        /**
         * The codes jump from 1 to 8, with the same values as these names have in the matching end
         * message.
         */
        const val GAME_ALREADY_STARTED = 8
        const val TIMEOUT = 9
    }
}
