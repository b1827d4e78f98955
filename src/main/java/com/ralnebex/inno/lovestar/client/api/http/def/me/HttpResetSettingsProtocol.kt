/*
 * Names the path, the request key carrying the settings, and the result codes for resetting the
 * user's settings.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpResetSettingsProtocol {

    const val URL = "usr/rs"

    object Outbound {

        const val SETTINGS = "si"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENTS = 5

    }

}
