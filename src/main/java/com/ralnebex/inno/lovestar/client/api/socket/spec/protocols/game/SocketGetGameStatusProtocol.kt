/*
 * Keys for the game status message: the outbound side sends a sender id and a device key, and the
 * inbound side adds session, room, game and url keys.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.game

object SocketGetGameStatusProtocol {
    const val NAME = "GMSTTS"

    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val REFERENCE_DEVICE_UUID = "referdevuuid"
        const val SENDER_UID = "msuid"
        const val GAME_ROOM_ID = "msrid"
        const val GAME_URL = "gmurl"
        const val GAME_ID = "gid"
    }

    object Outbound {
        const val SENDER_UID = "msuid"
        const val DEVICE_UUID = "devuuid"
    }
}
