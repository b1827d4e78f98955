/*
 * Start-input payload for private chats: it passes the room id and input type to the shared base
 * and fixes roomType to PRIVATE_CHAT.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start

import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class AbstractSocketInboundPrivateChatStartInputPacketData : AbstractSocketInboundStartInputPacketData {
    override val roomType = RoomType.PRIVATE_CHAT

    constructor(roomId: Long, inputType: InputType) : super(roomId, inputType)
}
