package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundOneToOnePacketData
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType

/**
 * Media chat request
 */
class SocketOutboundMediaChatRequestPacketData(senderUid: Long, receiverUid: Long,
                                               val uuid: String, val type: ChatMediaType) :
        SocketOutboundOneToOnePacketData(senderUid, receiverUid)
