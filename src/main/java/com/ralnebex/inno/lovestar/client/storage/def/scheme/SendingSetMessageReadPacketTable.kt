/*
 * Column names for queued message-read packets. They add the sender id and reuse msgtp, the same
 * message-type column name as the remove-message table.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object SendingSetMessageReadPacketTable {
    object Column {
        const val MESSAGE_TYPE = "msgtp"
        const val MESSAGE_SENDER_ID = "message_sender_id"
        const val ROOM_ID = "room_id"
        const val UUID = "uuid"
        const val CURSOR = "cursor"
    }
}
