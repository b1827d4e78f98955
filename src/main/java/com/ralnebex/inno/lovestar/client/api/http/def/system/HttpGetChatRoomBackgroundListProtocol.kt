/*
 * Endpoint for chat room backgrounds: the response holds a background list whose entries are read
 * by id, URL and extension keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

/**
 * 获取聊天室背景列表
 */
object HttpGetChatRoomBackgroundListProtocol {

    const val URL = "cht/gcb"

    object Inbound {

        const val BACKGROUND_LIST = "bg"

        const val URL = "pre"

        const val EXTENSION = "suf"

        const val ID = "bgid"

    }

    object Result {

        const val SUCCEED = 0

    }

}
