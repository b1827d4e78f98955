/*
 * Column names for stored raw message data, kept with its room type, room id, cursor, uuid and
 * type.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme.chat

object UnrecognizedMessageTable {
    object Column {
        const val ROOM_TYPE = "room_type"
        const val ROOM_ID = "room_id"
        const val DATA = "data"
        const val CURSOR = "cursor"
        const val UUID = "uuid"
        const val TYPE = "type"
    }
}
