/*
 * Names the path, the response keys for the couple binding code and its share link, and the result
 * codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpGetMyCoupleBindingCodeProtocol {

    const val URL = "v1/cpl/ginvtdcd"

    object Inbound {

        const val CODE = "cd"
        const val URL = "shrurl"

    }

    internal object Result {

        const val SUCCEED = 0
        const val ALREADY_BOUND = 40002

    }

}
