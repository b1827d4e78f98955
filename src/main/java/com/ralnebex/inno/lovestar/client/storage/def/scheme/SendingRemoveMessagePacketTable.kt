/*
 * Column names for queued remove-message packets. A message is identified by type, room, uuid and
 * cursor, plus a remove type.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object SendingRemoveMessagePacketTable {
    object Column {
        const val MESSAGE_TYPE = "msgtp"
        const val ROOM_ID = "room_id"
        const val UUID = "uuid"
        const val CURSOR = "cursor"
        const val REMOVE_TYPE = "remove_type"
    }
}
