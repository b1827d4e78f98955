/*
 * Recognized remove packet tagged REVOKE that also records the operator's uid and nickname.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

/**
 * Takes messageCursor last, unlike the base class, so the super call moves it into the base's
 * fourth position.
 */
class SocketInboundRevokeMessagePacketData(
    roomType: RoomType,
    roomId: Long,
    messageUuid: String,
    resultCode: Int,
    operationCursor: Long,
    val operatorUid: Long,
    val operatorNickname: String,
    messageCursor: Long
) : RecognizedSocketInboundRemoveMessagePacketData(
    roomType, roomId, messageUuid, messageCursor, resultCode, operationCursor
) {
    override val removeType = RemoveType.REVOKE
}
