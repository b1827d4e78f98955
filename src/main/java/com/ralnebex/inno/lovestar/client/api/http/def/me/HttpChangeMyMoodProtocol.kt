/*
 * Names the path, the request key for the new mood type, and the result codes for changing the
 * user's mood.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpChangeMyMoodProtocol {

    const val URL = "usr/edmd"

    object Outbound {

        const val MOOD_ID = "mdtp"

    }

    internal object Result {

        const val SUCCEED = 0
        const val PERMISSION_DENIED = 8
        const val ILLEGAL_ARGUMENTS = 5
        const val INVALID_RELATIONSHIP = 40003
        const val INVALID_MOOD_TYPE = 2070
        const val SAME_AS_CURRENT_MOOD = 2071

    }

}
