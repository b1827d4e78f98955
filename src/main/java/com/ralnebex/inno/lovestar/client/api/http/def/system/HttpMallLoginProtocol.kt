/*
 * Constants for one HTTP request: its path, its result codes, one outbound key, and the keys read
 * from its response.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpMallLoginProtocol {
    const val URL = "mall/yznlgn"

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENT = 5
        /**
         * Unlike the small codes beside it, this value is nine digits long; it still fits in an
         * Int.
         */
        const val GET_TOKEN_ERROR = 135000006
    }

    object Outbound {
        const val BIND_MALL_ID = "kdt"
    }

    /**
     * Response keys: an access token with a cache flag and cache time, a message, and a cookie
     * given as a separate key and value.
     */
    object Inbound {
        const val ACCESS_TOKEN = "accsstkn"
        const val CACHED = "cchble"
        const val CACHED_TIME = "cchtm"
        const val MESSAGE = "msg"
        const val COOKIE_KEY = "ckky"
        const val COOKIE_VALUE = "ckvle"
    }
}
