/*
 * Defines the paged chat media list request, with its own cursor key and response list key on top
 * of the shared count and end flag.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.chat.asset

object HttpGetChatMediaListProtocol : HttpGetChatAssetListProtocol() {
    /** 分页获取媒体列表 */
    const val URL = "prm/gsm"

    /**
     * ROOM_ID shares its key with the file and link variants, while ID has a different key for
     * each asset type.
     */
    object Outbound : HttpGetChatAssetListProtocol.Outbound() {
        /** 起始媒体消息 Id：传递服务器游标 Cursor */
        const val ID = "prmid"

        /** 房间 Id */
        const val ROOM_ID = "fuid"
    }

    object Inbound : HttpGetChatAssetListProtocol.Inbound() {
        /** 分页媒体消息列表 */
        const val CHAT_MEDIA_LIST = "md"
    }

    object Result : HttpGetChatAssetListProtocol.Result()
}
