/*
 * Request for the initial chat panel messages, tagged with a uuid and with cursors for chat room
 * data and user data.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

class SocketOutboundGetInitialChatPanelMessagesPacketData(
    senderUid: Long,
    val uuid: String,
    val chatRoomDataCursor: Long,
    val userDataCursor: Long,
) : SocketOutboundPacketData(senderUid) {

    /**
     * Only a strictly positive cursor counts as available, so 0 or any negative value means there
     * is no cursor to resume from.
     */
    val isChatRoomDataCursorAvailable = 0 < chatRoomDataCursor

    val isUserDataCursorAvailable = 0 < userDataCursor
}
