/*
 * Inbound keys for the game result message, which reports score, level and star fields together
 * with the room, game and session ids. It has no Outbound object, so these keys are only read.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.game

object SocketGameResultProtocol {
    const val NAME = "GMPLYRSLT"

    // client receiver
    object Inbound {
        const val GAME_ROOM_ID = "msrid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val GAME_ID = "gid"
        const val GAME_RESULT = "gmrslt"
        const val TITLE = "ttl"
        const val SCORE_CHANGED = "addscr"
        const val SCORE = "scr"
        const val LEVEL_UP = "lvlup"
        const val CURRENT_LEVEL = "crntlvl"
        const val STARS = "str"
        const val GAME_TYPE = "twcplply"
        const val SESSION_ID = "sssnid"
    }
}
