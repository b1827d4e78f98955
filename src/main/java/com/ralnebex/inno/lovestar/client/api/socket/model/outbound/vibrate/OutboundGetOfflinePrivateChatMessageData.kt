/*
 * Offline pull entry for one private chat that adds a clear-message cursor and the local user's
 * own read cursor to the base cursors.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate

class OutboundGetOfflinePrivateChatMessageData(
    roomId: Long,
    messageCursor: Long,
    oppositeReadCursor: Long,
    val clearMessageCursor: Long,
    /**
     * 我的已读游标
     */
    val readCursor: Long
) : AbstractOutboundGetOfflineChatMessageData(roomId, messageCursor, oppositeReadCursor)
