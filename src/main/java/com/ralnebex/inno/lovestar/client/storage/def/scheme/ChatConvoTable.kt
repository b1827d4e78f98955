/*
 * Column names for a conversation table; the room identifier is stored in the id column.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object ChatConvoTable {
    object Column {
        const val ROOM_ID = "id"
        const val TIMESTAMP = "timestamp"
        const val CREATE_TIME = "create_time"
    }
}
