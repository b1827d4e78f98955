/*
 * Column names for queued clear-messages packets: the room and a cursor.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object SendingClearMessagesPacketTable {
    object Column {
        const val ROOM_ID = "room_id"
        const val CURSOR = "cursor"
    }
}
