/*
 * Defines the paged chat file list request. The client sends a room id, the id of the file message
 * to start from as the cursor, and the inherited count key. The response carries the file list and
 * the inherited end flag.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.chat.asset

object HttpGetChatFileListProtocol : HttpGetChatAssetListProtocol() {
    /** 分页获取文件列表 */
    const val URL = "prm/gsf"

    object Outbound : HttpGetChatAssetListProtocol.Outbound() {
        /** 起始文件消息 Id：传递服务器游标 Cursor */
        const val ID = "prfid"

        /** 房间 Id */
        const val ROOM_ID = "fuid"
    }

    object Inbound : HttpGetChatAssetListProtocol.Inbound() {
        /** 文件消息列表 */
        const val CHAT_FILE_LIST = "files"
    }
}
