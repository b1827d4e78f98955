/*
 * Inbound keys for the play start message: room and game ids, two opponent entries, a bot flag and
 * the shared session key.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.game

object SocketGamePlayStartProtocol {
    const val NAME = "GMPLYSTRT"

    // client receiver
    object Inbound {
        const val REFER_DEVICE_UUID = "referdevuuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val GAME_ROOM_ID = "msrid"
        const val GAME_ID = "gid"
        /**
         * Each opponent uses three keys formed from one stem plus suffixes; keep the 1 and 2 sets
         * in step when adding a field.
         */
        const val OPPONENT_USER_ID_1 = "uidsr"
        const val OPPONENT_NICKNAME_1 = "uidsrunk"
        const val OPPONENT_AVATAR_URL_EX_PFX_1 = "uidsrpht"
        const val OPPONENT_USER_ID_2 = "uidbr"
        const val OPPONENT_NICKNAME_2 = "uidbrunk"
        const val OPPONENT_AVATAR_URL_EX_PFX_2 = "uidbrpht"
        const val IS_BOT = "isrbt"
        const val SESSION_ID = "sssnid"
    }
}
