/*
 * Index-name prefixes are made by appending a suffix to a table name, so "private_chat_message"
 * gives "private_chat_message_cursor_idx_", and the trailing underscore leaves room for a further
 * part.
 */
package com.ralnebex.inno.lovestar.client.storage.def

object IndexName {
    const val PRIVATE_CHAT_MESSAGE_CURSOR_IDX_PFX = TableName.PrivateChat.MESSAGE + "_cursor_idx_"
    const val PRIVATE_CHAT_MESSAGE_STATUS_IDX_PFX = TableName.PrivateChat.MESSAGE + "_status_idx_"
    const val PRIVATE_CHAT_MESSAGE_STATUS_CURSOR_IDX_PFX = TableName.PrivateChat.MESSAGE + "_status_cursor_idx_"
    const val PRIVATE_CHAT_MESSAGE_ROOM_ID_IDX_PFX = TableName.PrivateChat.MESSAGE + "_room_id_idx_"

    const val UNRECOGNIZED_MESSAGE_CURSOR_IDX_PFX = TableName.UNRECOGNIZED_MESSAGE + "_cursor_idx_"
}
