/*
 * Shared base for offline chat pull entries, holding a room id plus the message cursor and the
 * opposite side's read cursor.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate

import com.ralnebex.inno.lovestar.client.core.model.base.RoomIdContainerImpl

abstract class AbstractOutboundGetOfflineChatMessageData(
    roomId: Long,
    val messageCursor: Long,
    val oppositeReadCursor: Long,
) : RoomIdContainerImpl(roomId)
