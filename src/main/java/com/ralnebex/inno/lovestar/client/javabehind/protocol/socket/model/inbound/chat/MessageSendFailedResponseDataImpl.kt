/*
 * Concrete send-failure data built from parsed fields; its constructor order is result, roomType,
 * roomId, uuid, which differs from the interface's declaration order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class MessageSendFailedResponseDataImpl(override val result: Int, override val roomType: RoomType, override val roomId: Long,
                                        override val uuid: String): MessageSendFailedResponseData {
    /**
     * Always false, marking this as received data rather than the placeholder.
     */
    override val isNull: Boolean
        get() = false
}
