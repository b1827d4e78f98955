/*
 * Packet with only the sender uid, passed to SocketOutboundPacketData; it adds no fields.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

class SocketOutboundMediaChatResumePacketData(senderUid: Long) : SocketOutboundPacketData(senderUid)
