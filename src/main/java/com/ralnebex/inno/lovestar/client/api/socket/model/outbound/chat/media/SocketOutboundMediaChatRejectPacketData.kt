/*
 * One-to-one packet that adds only a ChatMediaType; the sender and receiver uids are passed to
 * SocketOutboundOneToOnePacketData.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundOneToOnePacketData
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType

class SocketOutboundMediaChatRejectPacketData(senderUid: Long, receiverUid: Long, val type: ChatMediaType) :
        SocketOutboundOneToOnePacketData(senderUid, receiverUid)
