/*
 * Read-confirm response for private chats, adding sender and receiver uids to the shared uuid and
 * cursor fields.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class SocketPrivateChatConvoReadConfirmResponseData(override val uuid: String,
                                                    override val cursor: Long,
                                                    val senderUid: Long,
                                                    val receiverUid: Long): SocketConvoReadConfirmResponseData {
    override val isNull: Boolean
        get() = false

    /**
     * The room type is fixed to PRIVATE_CHAT rather than passed in, so every instance reports that
     * same type.
     */
    override val roomType: RoomType = RoomType.PRIVATE_CHAT
}
