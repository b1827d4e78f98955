/*
 * Lists the keys for sending a vibration to another user and for reading the incoming vibration
 * event or its result, and turns the result code into an enum. Unlike the reply protocol, Result
 * keeps its code private, so callers can convert from an integer but cannot read the code back.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate

object SocketVibrateProtocol {
    object Outbound {
        const val TEXT = "t"
        const val SENDER_ID = "msuid"
        const val MESSAGE = "msg"
        const val TARGET_USER_ID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val VIBRATION_TYPE = "vibtp"
        const val REFERENCE_ID = "referid"
        const val UUID = "uuid"
    }

    object Inbound {
        const val SENDER_USER_ID = "msuid"
        /**
         * Reads the key that Outbound uses for REFERENCE_ID, not the key Outbound uses for
         * TARGET_USER_ID.
         */
        const val TARGET_USER_ID = "referid"
        const val ROOM_TYPE = "rmtp"
        const val VIBRATION_TYPE = "vibtp"
        const val UUID = "uuid"
        const val RESULT = "r"
    }

    enum class Result(private val value: Int) {
        UNKNOWN(-1),
        SUCCEEDED(0),
        /**
         * No constant has code 1 here, so from(1) yields UNKNOWN.
         */
        PERMISSION_DENIED(2);

        companion object {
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
