/*
 * Names the inbound message that closes a finger kiss round, reporting both users and whether the
 * round succeeded or failed because of an invalid area.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketFingerKissOverProtocol {
    const val NAME = "SCRNTCHOVR"

    object Inbound {
        const val RESULT = "r"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
    }

    object Result {
        const val SUCCEED = 0
        const val CAT_FOOD_IN_INVALID_AREA = 1
    }
}
