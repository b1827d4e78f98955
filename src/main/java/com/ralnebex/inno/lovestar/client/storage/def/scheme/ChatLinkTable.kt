/*
 * Column names for a link table. ROOM_ID maps to target_id, and each link carries an index and
 * serialized data.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object ChatLinkTable {
    object Column {
        const val ROOM_ID = "target_id"
        const val UUID_KEY = "uuid"
        const val USER_ID = "user_id"
        const val LINK_INDEX = "link_index"
        const val LINK_SERIALIZER_DATA = "link_serializer_data"
    }
}
