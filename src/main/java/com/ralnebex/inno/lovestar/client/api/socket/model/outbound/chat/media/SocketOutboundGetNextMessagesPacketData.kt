/*
 * Holds a room id and a cursor; the sender uid is handed to SocketOutboundPacketData.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

class SocketOutboundGetNextMessagesPacketData(senderUid: Long, val roomId: Long, val cursor: Long) :
        SocketOutboundPacketData(senderUid)
