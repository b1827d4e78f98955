/*
 * Request event for a revoked message that adds the operator's id, nickname and protocol result
 * code; roomId comes after the operator fields here, unlike the base order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.SocketRemoveMessageProtocol
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

/**
 * 接收到撤回消息的事件
 */
class ReceiveRevokeMessageRequestEvent(
    messageUuid: String,
    messageCursor: Long,
    val operatorUserId: Long,
    val operatorNickname: String,
    roomId: Long,
    val resultCode: Int
) : AbstractReceiveRemoveMessageRequestEvent(roomId, messageUuid, messageCursor) {
    /**
     * Set once at construction; any result code other than the protocol's SUCCESS constant gives
     * false.
     */
    val isOperationSuccessful: Boolean = resultCode == SocketRemoveMessageProtocol.Result.SUCCESS
    override fun getRemoveType(): RemoveType {
        return RemoveType.REVOKE
    }
}
