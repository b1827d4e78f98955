/*
 * Packet with nothing but the sender uid, which is handed to SocketOutboundPacketData.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

class SocketOutboundMediaChatGetChannelKeyPacketData(senderUid: Long) : SocketOutboundPacketData(senderUid)
