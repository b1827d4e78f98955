/*
 * Defines the paged chat link list request, built like the file and media variants but with its
 * own cursor key and response list key.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.chat.asset

object HttpGetChatLinkListProtocol : HttpGetChatAssetListProtocol() {
    /** 分页获取链接列表 */
    const val URL = "prm/gsl"

    object Outbound : HttpGetChatAssetListProtocol.Outbound() {
        /** 起始链接消息 Id：传递服务器游标 Cursor */
        const val ID = "prlid"

        /** 房间 Id */
        const val ROOM_ID = "fuid"
    }

    object Inbound : HttpGetChatAssetListProtocol.Inbound() {
        /** 分页链接消息列表 */
        const val CHAT_LINK_LIST = "lnks"
    }

    /**
     * Adds no codes of its own beyond the base class's success code 0 and illegal argument code 5.
     */
    object Result : HttpGetChatAssetListProtocol.Result()
}
