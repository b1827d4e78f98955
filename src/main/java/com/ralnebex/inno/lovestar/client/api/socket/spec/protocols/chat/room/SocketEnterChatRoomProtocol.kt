/*
 * Holds the string keys used to build an outgoing enter-room message and to read its reply, and
 * turns the reply's integer result code into an enum. Outbound and Inbound use the same three key
 * values for sender, room type and room id.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.room

object SocketEnterChatRoomProtocol {

    object Outbound {
        const val SENDER_UID = "msuid"
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "mstuid"
    }

    object Inbound {
        const val SENDER_UID = "msuid"
        const val RESULT = "r"
        const val REASON = "rs"
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "mstuid"
    }

    enum class Result(val value: Int) {
        UNKNOWN(-1),
        SUCCEED(0),
        FAILED(1);

        companion object {
            /**
             * Checks every constant and keeps the last match. The values are distinct, so at most
             * one can match, and an unlisted code such as 7 falls back to UNKNOWN.
             */
            fun from(value: Int): Result {
                var result = UNKNOWN
                for (e in values()) {
                    if (e.value == value) {
                        result = e
                    }
                }

                return result
            }
        }
    }
}
