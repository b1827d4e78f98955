/*
 * Describes the request that opens a finger kiss. The outbound message names both users, the
 * device and a UUID, and the inbound reply adds a session id, an expiry time and a result code.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketFingerKissRequestProtocol {
    const val NAME = "SCRNTCHRQST"

    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val EXPIRY_TIME = "et"
        const val RESULT = "r"
    }

    object Outbound {
        const val DEVICE_UUID = "devuuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val UUID = "uuid"
    }

    /**
     * These codes are numbered apart from accept and reject: 4 means the other party is busy here
     * but means cancel there.
     */
    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 2
        const val OCCUPY_POSITION_FAILED = 3
        const val LOVER_BUSY = 4
        const val INSUFFICIENT_CAT_FOOD = 5
    }
}
