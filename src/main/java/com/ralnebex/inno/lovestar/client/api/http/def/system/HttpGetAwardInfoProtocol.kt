/*
 * Endpoint that returns an award list under one key, with success, illegal parameter and failure
 * codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

/**
 * 获取抽奖信息
 */
object HttpGetAwardInfoProtocol {

    const val URL = "usr/mrq"

    object Inbound {

        const val AWARD_LIST = "mrq"

    }

    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_PARAM = 5

        const val FAILURE = 1

    }

}
