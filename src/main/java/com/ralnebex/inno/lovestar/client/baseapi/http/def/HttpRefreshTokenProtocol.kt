/*
 * Path, keys and result codes for refreshing tokens. The request sends the refresh token under
 * "rtk", and the reply returns a new access token, a new refresh token and an expiry in seconds.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpRefreshTokenProtocol {

    /**
     * URI
     */
    const val URL = "v1/usr/rtk"

    object Outbound {

        const val REFRESH_TOKEN = "rtk"

    }

    object Inbound {

        /**
         * Access Token
         */
        const val TOKEN = "atk"

        /**
         * Refresh Token
         */
        const val REFRESH_TOKEN = "rtk"

        /**
         * 过期的时间(s)
         */
        const val REFRESH_TOKEN_TIME = "exprdin"

    }

    /**
     * These codes differ from HttpCommonResultCode, where TOKEN_INVALID is 2 and TOKEN_ERROR is 4.
     * Here they are 22 and 24, and 24 means USER_NOT_FOUND in that object.
     */
    object Result {

        /**
         * 成功
         */
        const val SUCCEED = 0

        /**
         * 请求非法
         */
        const val ILLEGAL_ARGUMENT = 5

        /**
         * Token无效
         */
        const val INVALID_TOKEN = 22

        /**
         * Token过期
         */
        const val TOKEN_EXPIRED = 23

        /**
         * Token异常
         */
        const val TOKEN_ERROR = 24

    }

}
