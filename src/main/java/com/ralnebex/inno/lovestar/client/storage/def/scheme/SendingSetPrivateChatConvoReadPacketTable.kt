/*
 * Column names for queued conversation-read packets; ROOM_ID is stored in the dialogist_uid
 * column.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object SendingSetPrivateChatConvoReadPacketTable {
    object Column {
        const val ROOM_ID = "dialogist_uid"
        const val UUID = "uuid"
        const val CURSOR = "cursor"
    }
}
