/*
 * Names the path, the response key for the game list, and the numeric result codes for fetching
 * the list of games.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.game

internal object HttpGetGameListProtocol {

    const val URL = "gms/lst"

    object Inbound {

        const val GAME_LIST = "lst"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003

    }

}
