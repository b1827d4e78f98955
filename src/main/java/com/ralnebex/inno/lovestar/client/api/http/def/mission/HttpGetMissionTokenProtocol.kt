/*
 * Holds the path, the response key that carries the token, and result codes for fetching a mission
 * token; it sends no request keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.mission

/**
 * Description:
 * 获取 Mission 的 token
 */
object HttpGetMissionTokenProtocol {

    const val URL = "e/gtk"

    object Inbound {
        const val GET_TOKEN = "etk"
    }

    object Result {
        const val SUCCEED = 0
        const val TOKEN_EXPIRED = 110051
        const val USER_NOT_EXIST = 2001
        const val FAILURE = 1
    }

}
