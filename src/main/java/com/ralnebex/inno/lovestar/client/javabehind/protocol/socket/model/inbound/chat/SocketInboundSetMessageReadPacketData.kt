/*
 * Immutable holder for a message-read update: sender uid, room id and type, message uuid and an
 * integer read count.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class SocketInboundSetMessageReadPacketData(
    val senderUid: Long,
    val roomId: Long,
    val roomType: RoomType,
    val uuid: String,
    val messageReadCount: Int

)
