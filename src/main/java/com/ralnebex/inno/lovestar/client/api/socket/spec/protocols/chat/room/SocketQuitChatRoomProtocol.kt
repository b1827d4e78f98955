/*
 * Gives the message keys for leaving a chat room and turns the reply's integer result into an
 * enum, in the same shape as the enter-room protocol.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.room

object SocketQuitChatRoomProtocol {

    object Outbound {
        const val SENDER_UID = "msuid"
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "mstuid"
    }

    object Inbound {
        const val RESULT = "r"
        const val REASON = "rs"
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "msuid"
    }

    enum class Result(val value: Int) {
        UNKNOWN(-1),
        SUCCEED(0),
        FAILED(1);

        companion object {
            /**
             * Returns the constant whose value equals the code: 1 gives FAILED, and an unlisted
             * code such as 5 gives UNKNOWN.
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
