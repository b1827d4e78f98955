/*
 * Names the path, the request key carrying a game ID, and the numeric result codes for fetching a
 * single game.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.game

internal object HttpGetGameProtocol {

    const val URL = "gms/gt"

    object Outbound {

        const val ID = "gid"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003
        const val GAME_NOT_EXIST = 120001

    }

}
