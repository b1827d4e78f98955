/*
 * Names the path and the response keys for fetching the authorization info string and whether the
 * production environment is in use.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fund

internal object HttpGetApAuthInfoProtocol {

    const val URL = "csh/authalpy"

    object Result {
        const val SUCCEED = 0
    }

    object Inbound {
        const val IS_PRODUCTION = "isprdctn"
        const val INFO = "infostr"
    }
}
