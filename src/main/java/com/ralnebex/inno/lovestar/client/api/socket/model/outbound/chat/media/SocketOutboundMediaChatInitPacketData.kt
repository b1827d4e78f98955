/*
 * One-to-one packet that adds no fields of its own; the sender and receiver uids go to
 * SocketOutboundOneToOnePacketData.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundOneToOnePacketData

class SocketOutboundMediaChatInitPacketData(senderUid: Long, receiverUid: Long) :
        SocketOutboundOneToOnePacketData(senderUid, receiverUid)
