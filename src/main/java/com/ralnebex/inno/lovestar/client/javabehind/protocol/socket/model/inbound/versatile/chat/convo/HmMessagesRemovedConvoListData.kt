package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo

import com.ralnebex.inno.client.common.json.JsonParser

/**
 * The "dmc" node: the removal cursor ("cs", null when not set) and the rooms with removed or
 * revoked messages.
 */
class HmMessagesRemovedConvoListData(cursor: Long, val removeMessageChatRoomList: List<HmMessagesRemovedConvoData>) {
    val cursor: Long? = if (cursor == JsonParser.NUMBER_NOT_SET.toLong()) null else cursor
}
