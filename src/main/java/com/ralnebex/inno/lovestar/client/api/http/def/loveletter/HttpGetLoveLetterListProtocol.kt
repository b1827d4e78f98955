/*
 * Names the path and keys for paging through love letters. The request sends CURSOR, and the
 * response returns a letter list with per-letter fields, an end flag and a cursor that uses the
 * same key string.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.loveletter

internal object HttpGetLoveLetterListProtocol {

    const val URL = "lvlttr/lst"

    object Outbound {

        const val CURSOR = "cs"

    }

    object Inbound {

        const val END = "ise"
        const val LETTER_LIST = "lst"
        const val LETTER_ID = "lvlttrid"
        const val SENDER_USER_ID = "uid"
        const val TEXT = "cntnt"
        const val READ = "isrd"
        const val CURSOR = "cs"
        const val UUID = "uuid"

    }

    internal object Result {

        const val SUCCEEDED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003

    }

}
