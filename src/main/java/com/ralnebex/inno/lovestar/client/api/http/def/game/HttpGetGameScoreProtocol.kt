/*
 * Names the path, the request key for the game ID, the response keys for one game's title, level,
 * stars and score, and the numeric result codes the response may carry.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.game

internal object HttpGetGameScoreProtocol {

    const val URL = "gms/gtscr"

    object Outbound {

        const val ID = "gid"

    }

    object Inbound {

        const val TITLE = "ttl"
        const val CURRENT_LEVEL = "crntlvl"
        const val STARS = "str"
        const val SCORE = "scr"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003
        const val GAME_NOT_EXIST = 120001

    }

}
