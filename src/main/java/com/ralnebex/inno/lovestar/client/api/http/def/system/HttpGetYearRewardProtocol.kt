/*
 * Constants for one HTTP request: its path, its result codes, and the response key holding the
 * reward list.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpGetYearRewardProtocol {
    const val URL = "csh/gyr"

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
    }

    object Inbound {
        const val REWARD_LIST = "lst"
    }
}
