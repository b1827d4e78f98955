/*
 * Holds the fields common to every recognized remove packet, including room, message uuid and
 * cursor, result code and operation cursor; subclasses only fix removeType, and success is read by
 * comparing resultCode with the protocol's SUCCESS constant.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.SocketRemoveMessageProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

abstract class RecognizedSocketInboundRemoveMessagePacketData(
    val roomType: RoomType,
    val roomId: Long,
    val messageUuid: String,
    val messageCursor: Long,
    val resultCode: Int,
    val operationCursor: Long
) : SocketInboundRemoveMessagePacketData {
    /**
     * Always true here, which separates these packets from the unrecognized singleton that reports
     * false.
     */
    override val isRecognized get() = true
    /**
     * Each subclass shown fixes this to one constant, so callers can branch on it instead of on
     * the class.
     */
    abstract val removeType: RemoveType

    // resultCode 为 0 时视为操作成功
    val isOperationSuccessful get() = resultCode == SocketRemoveMessageProtocol.Result.SUCCESS
}
