/*
 * Message name and keys for a user status query: sender, room type and target user go out, and the
 * status comes back.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.user

object SocketGetUserStatusProtocol {
    const val NAME = "US"

    object Outbound {
        const val SENDER_UID = "msuid"
        const val ROOM_TYPE = "rmtp"
        const val USER_ID = "referid"
    }

    object Inbound {
        const val USER_STATUS = "us"
    }
}
