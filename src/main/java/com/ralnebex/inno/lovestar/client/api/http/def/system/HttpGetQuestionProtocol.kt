/*
 * Endpoint for question titles: the response list holds entries with an id and a title, with
 * success, illegal argument and failure codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

/**
 * 获取指定问题列表
 */
object HttpGetQuestionProtocol {

    const val URL = "usrfqs/gtllqstnttls"

    object Inbound {

        const val QUESTION_LIST = "lst"

        const val QUESTION_ID = "id"

        const val QUESTION_TITLE = "ttl"

    }

    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENT = 5

        const val FAILED = 1//获取失败

    }

}
