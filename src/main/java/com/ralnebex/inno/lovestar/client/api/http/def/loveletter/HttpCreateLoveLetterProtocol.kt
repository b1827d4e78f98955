/*
 * Names the path, the request keys for a new love letter's text, colors, background music and
 * pages, and the result codes the server returns when creating it.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.loveletter

internal object HttpCreateLoveLetterProtocol {

    const val URL = "lvlttr/add"

    object Outbound {

        const val TEXT = "cntnt"
        const val TEXT_COLOR = "ftclr"
        const val BACKGROUND_MUSIC_ID = "bgmid"
        const val BACKGROUND_COLOR = "bgclr"
        const val PAGE_LIST = "pg"

    }

    internal object Result {

        /**
         * Codes 80001 through 80006 each correspond to one request field or page-count rule named
         * below.
         */
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003
        const val INVALID_BACKGROUND_MUSIC_ID = 80001
        const val INVALID_BACKGROUND_COLOR = 80002
        const val INVALID_TEXT_COLOR = 80003
        const val EMPTY_PAGE_LIST = 80004
        const val TOO_MANY_PAGES = 80005
        const val TEXT_TOO_LONG = 80006
        const val NON_MEMBER_LIMIT_EXCEEDED = 100005

    }

}
