/*
 * Column names for rows that record a cursor per room and type, each row with its own id.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme.chat

object MessageSelfDestructSystemMessageCursorTable {
    object Column {
        const val ID = "id"
        const val ROOM_ID = "room_id"
        const val CURSOR = "cursor"
        const val TYPE = "type"
    }
}
