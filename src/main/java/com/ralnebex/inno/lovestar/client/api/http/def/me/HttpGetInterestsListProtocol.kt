/*
 * Names the path, the response key for the interest list, and the result codes for fetching it.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpGetInterestsListProtocol {

    const val URL = "usr/gtintrstlst"

    object Inbound {

        const val INTEREST_LIST = "lst"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILURE = 1

    }

}
