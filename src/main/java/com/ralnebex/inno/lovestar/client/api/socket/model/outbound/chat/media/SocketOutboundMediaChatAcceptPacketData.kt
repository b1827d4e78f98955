/*
 * Carries a create time and a ChatMediaType in a one-to-one packet; the sender and receiver uids
 * are passed to SocketOutboundOneToOnePacketData.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundOneToOnePacketData
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType

class SocketOutboundMediaChatAcceptPacketData(senderUid: Long, receiverUid: Long, val createTime: Long,
                                              val type: ChatMediaType) : SocketOutboundOneToOnePacketData(senderUid,
        receiverUid)
