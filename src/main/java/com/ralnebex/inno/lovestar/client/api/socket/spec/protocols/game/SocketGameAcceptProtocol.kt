/*
 * Holds the wire names for the game accept message: the message name, the keys read from an
 * incoming payload, the keys written to an outgoing one, and the integer result codes.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.game

object SocketGameAcceptProtocol {
    const val NAME = "GMACCPT"

    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val REFER_DEVICE_UUID = "referdevuuid"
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
        const val NOT_COUPLE = 2
        /**
         * The codes skip 3, so they are not contiguous and cannot be used as array indices.
         */
        const val ANOTHER_DEVICE_ALREADY_ACCEPTED = 4
        const val BUSY = 5
        const val CANCEL = 6
    }
}
