/*
 * Names the path, the response keys for couple statistics, such as item counts and voice or video
 * durations, and the result codes for fetching them.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpGetCoupleRelatedInfoProtocol {

    const val URL = "brkup/gtcplstts"

    object Inbound {

        const val KISS_COUNT = "fkt"
        const val SCHEDULE_COUNT = "cl"
        const val GAME_COUNT = "gm"
        const val LOVE_LIST_COUNT = "lst"
        const val MESSAGE_COUNT = "mgs"
        const val VOICE_DURATION = "ad"
        const val VIDEO_DURATION = "vd"
        const val MOMENT_PIC_COUNT = "md"
        const val LOVE_LETTER_COUNT = "ltr"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003

    }

}
