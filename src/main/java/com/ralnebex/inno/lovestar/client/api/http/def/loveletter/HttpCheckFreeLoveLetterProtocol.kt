package com.ralnebex.inno.lovestar.client.api.http.def.loveletter

internal object HttpCheckFreeLoveLetterProtocol {

    const val URL = "lvlttr/cnsndlvlttr"

    object Inbound {

        /**
         * The key's spelling differs from the URL segment; copy it exactly.
         */
        const val HAS_FREE_LETTER = "sndlvltter"

    }

    internal object Result {

        const val SUCCEEDED = 0
        const val FAILED = 1

    }

}
