/*
 * Requests offline messages under a uuid held by SocketOutboundUniquePacketData. Each
 * OutboundGetOfflinePrivateChatMessageData entry carries its own room id and cursors.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundUniquePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.OutboundGetOfflinePrivateChatMessageData

class SocketOutboundGetOfflineMessagesPacketData(
    senderUid: Long,
    uuid: String,
    val privateChatRequestDataList: List<OutboundGetOfflinePrivateChatMessageData>,
) : SocketOutboundUniquePacketData(senderUid, uuid)
