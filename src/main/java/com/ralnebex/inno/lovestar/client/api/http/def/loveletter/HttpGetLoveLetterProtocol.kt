/*
 * Names the path, the request key for a letter ID, the response keys describing one love letter
 * and its pages, and the result codes for fetching it.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.loveletter

internal object HttpGetLoveLetterProtocol {

    const val URL = "lvlttr/gt"

    object Outbound {

        const val LETTER_ID = "lvlttrid"

    }

    object Inbound {

        /**
         * Several response keys reuse the strings from the create and list protocols, such as
         * "cntnt" and "bgmid".
         */
        const val LETTER_ID = "lvlttrid"
        const val BACKGROUND_MUSIC_ID = "bgmid"
        const val BACKGROUND_COLOR = "bgclr"
        const val TEXT_COLOR = "ftclr"
        const val PAGE_LIST = "pg"
        const val TEXT = "cntnt"
        const val MESSAGE_UUID = "uuid"
        const val MESSAGE_CURSOR = "cs"

    }

    internal object Result {

        const val SUCCEEDED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003
        const val LOVE_LETTER_NOT_EXIST = 80007

    }

}
