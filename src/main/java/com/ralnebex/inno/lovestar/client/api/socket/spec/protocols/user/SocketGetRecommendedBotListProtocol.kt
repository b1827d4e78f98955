/*
 * Holds the message name and field keys for the recommended bot list request and its reply, and
 * maps the reply's integer result code to a Result.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.user

object SocketGetRecommendedBotListProtocol {
    const val NAME = "GRCDB"

    object Outbound {
        const val SENDER_UID = "msuid"
    }

    object Inbound {
        const val RESULT = "r"
        const val GIF_BOT_USER_ID = "gifbtid"
        // service validTime
        const val VALID_TIME = "rt"
        const val DATA = "data"
    }

    enum class Result(private val value: Int) {
        UNKNOWN(-1),
        SUCCEED(0),
        FAILED(1),
        ;

        companion object {
            @JvmStatic
            fun from(value: Int): Result {
                // Scans every constant in order; a code with no match, such as 7, falls through to
                // UNKNOWN.
                for (type: Result in values()) {
                    if (type.value == value ) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }

}
