/*
 * Key names and result codes for the game request message. The outbound side sends its own uuid
 * and message keys, while the inbound side carries game details, an expiry key and a result.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.game

object SocketGameRequestProtocol {
    const val NAME = "GMREQ"

    // client receiver
    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val GAME_ID = "gid"
        const val EXPIRY_TIME = "et"
        const val GAME_NAME = "gnm"
        const val GAME_SHORTENED_NAME = "gsnm"
        const val TITLE_IMAGE_URL_EX_PFX = "ttlimgurl"
        const val GAME_URL = "gmurl"
        const val RESULT = "r"
    }

    // client sender
    object Outbound {
        const val UUID = "uuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val GAME_ID = "gid"
        /**
         * MSG_CURSOR and MSG_UUID hold the same strings as Message.CURSOR and Message.UUID, so
         * either pair writes the same key.
         */
        const val MSG_CURSOR = "msgcs"
        const val MSG_UUID = "msguuid"

        object Message {
            const val CURSOR = "msgcs"
            const val UUID = "msguuid"
        }
    }

    // client receiver
    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_COUPLE = 2
        const val GAME_NOT_EXIST = 3
        /**
         * Code 4 has a different name here than in accept, so read each code by its message.
         */
        const val ANOTHER_SESSION_ALREADY_STARTED = 4
        const val BUSY = 5
        const val GAME_REMOVED = 10
    }
}
