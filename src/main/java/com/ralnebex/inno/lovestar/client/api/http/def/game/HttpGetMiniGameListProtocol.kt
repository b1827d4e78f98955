/*
 * Names the path, the request keys for device and game type, the response keys for each listed
 * mini game, and the result codes for finding mini games.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.game

internal object HttpGetMiniGameListProtocol {

    const val URL = "gms/fndgm"

    object Outbound {

        const val DEVICE_TYPE = "dvc"
        const val GAME_TYPE = "tp"

    }

    object Inbound {

        const val GAME_LIST = "lst"
        const val TITLE = "ttl"
        const val IMAGE_URL = "imgurl"
        const val HTTP_REFER = "httprfr"
        /**
         * Inside Inbound, an unqualified URL refers to this response key rather than to the outer
         * request path.
         */
        const val URL = "url"
        const val GAME_ID = "gmid"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILED = 1
        const val ILLEGAL_GAME_TYPE = 120018
        const val DVC_ILLEGAL_ARGUMENT = 110030
        const val ILLEGAL_ARGUMENT = 5

    }

}
