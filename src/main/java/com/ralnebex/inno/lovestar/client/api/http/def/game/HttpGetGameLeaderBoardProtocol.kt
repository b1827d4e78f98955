/*
 * Holds the request path, the request and response field keys, and the numeric result codes for
 * fetching a game's leaderboard. Nested objects separate the keys the client sends, the keys it
 * reads back, and the possible outcomes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.game

object HttpGetGameLeaderBoardProtocol {

    const val URL = "gms/rnk"

    object Outbound {

        const val ID = "gid"
        const val TYPE = "tp"

        /**
         * Each entry's value is the integer sent under the TYPE key to choose the ranking period,
         * so CURRENT_SEASON sends 1 and TOTAL sends 3.
         */
        enum class Type(val value: Int) {

            CURRENT_SEASON(1),
            LAST_SEASON(2),
            TOTAL(3)

        }

    }

    object Inbound {

        const val LIST = "rnk"

        object Record {

            const val NICKNAME_1 = "sunk"
            const val NICKNAME_2 = "bunk"
            const val START_DATE = "ssstrtdt"
            const val END_DATE = "ssenddt"
            const val SCORE = "scr"

        }

        /**
         * START_DATE and END_DATE below use the same strings as the keys in Record.
         */
        const val MY_RANK = "ownrnk"
        const val MY_SCORE = "ownscr"
        const val START_DATE = "ssstrtdt"
        const val END_DATE = "ssenddt"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003
        const val GAME_NOT_EXIST = 120001

    }

}
