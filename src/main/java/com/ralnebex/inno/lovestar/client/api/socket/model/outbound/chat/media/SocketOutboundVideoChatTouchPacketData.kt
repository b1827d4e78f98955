/*
 * One-to-one packet holding x and y as floats plus a sequence number; the two uids go to
 * SocketOutboundOneToOnePacketData.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundOneToOnePacketData

class SocketOutboundVideoChatTouchPacketData(
        senderUid: Long,
        receiverUid: Long,
        val x: Float,
        val y: Float,
        val sequence: Long
) : SocketOutboundOneToOnePacketData(senderUid, receiverUid)
