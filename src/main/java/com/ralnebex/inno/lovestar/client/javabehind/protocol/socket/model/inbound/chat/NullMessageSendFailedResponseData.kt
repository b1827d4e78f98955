/*
 * Singleton placeholder for an absent send-failure response; callers should check isNull before
 * trusting any field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object NullMessageSendFailedResponseData: MessageSendFailedResponseData {
    override val isNull: Boolean
        get() = true

    /**
     * The -1 result and id and the UNKNOWN room type are fixed sentinels, not values taken from a
     * packet.
     */
    override val result: Int = -1

    override val roomId: Long = -1L

    override val roomType: RoomType = RoomType.UNKNOWN

    override val uuid: String = ""
}
