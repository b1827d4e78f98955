/*
 * Declares the message name and keys for accepting a finger kiss request. Its result codes are
 * plain Int constants rather than an enum, so callers compare the raw code directly.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketFingerKissAcceptProtocol {
    const val NAME = "SCRNTCHACCPT"

    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val REFER_DEVICE_UUID = "referdevuuid"
        const val RESULT = "r"
    }

    object Outbound {
        const val DEVICE_UUID = "devuuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
    }

    /**
     * Codes 5 and 6 differ from the request protocol, which uses 3 and 5 for the same conditions,
     * so each reply must be checked against its own protocol's constants.
     */
    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 2
        const val BUSY = 3
        const val CANCEL = 4
        const val OCCUPY_POSITION_FAILED = 5
        const val INSUFFICIENT_CAT_FOOD = 6
    }
}
