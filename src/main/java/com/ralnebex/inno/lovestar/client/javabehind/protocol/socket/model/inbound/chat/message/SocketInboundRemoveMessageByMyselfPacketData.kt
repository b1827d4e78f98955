/*
 * Recognized remove packet tagged REMOVE_BY_MYSELF; its constructor forwards every argument
 * unchanged and in the same order to the base class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

class SocketInboundRemoveMessageByMyselfPacketData(
    roomType: RoomType,
    roomId: Long,
    messageUuid: String,
    messageCursor: Long,
    resultCode: Int,
    operationCursor: Long
) : RecognizedSocketInboundRemoveMessagePacketData(
    roomType, roomId, messageUuid, messageCursor, resultCode, operationCursor
) {
    /**
     * Constant per class, so the type alone tells consumers which remove kind arrived.
     */
    override val removeType = RemoveType.REMOVE_BY_MYSELF
}
