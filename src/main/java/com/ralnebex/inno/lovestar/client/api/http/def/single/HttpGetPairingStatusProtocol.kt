package com.ralnebex.inno.lovestar.client.api.http.def.single

/**
 * Defines the endpoint path, the reply key for the status, and a Status enum that maps the Int
 * read from that key.
 */
object HttpGetPairingStatusProtocol {
    const val URL = "sngl/stts"

    object Inbound {
        const val STATUS = "stts"

        enum class Status(val value: Int) {
            UNKNOWN(-1),
            NOT_STARTED(1),
            PAIRING_IN_PROGRESS(2),
            FINISHED(3);

            companion object {
                /**
                 * Returns the first constant whose value equals the argument, or UNKNOWN when none
                 * does. For example, from(2) gives PAIRING_IN_PROGRESS, while from(0) gives
                 * UNKNOWN.
                 */
                fun from(value: Int): Status {
                    return values().firstOrNull { it.value == value } ?: UNKNOWN
                }
            }
        }
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
    }
}
