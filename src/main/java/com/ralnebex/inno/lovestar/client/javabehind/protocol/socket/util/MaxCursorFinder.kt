/*
 * Finds the largest cursor in an outbound changed-data request. It covers the seven fixed cursors,
 * the optional conversation-list cursor and every private-chat entry. For each entry it first
 * takes the largest of that entry's four cursors, then the largest of those results. Values go
 * into sets, so equal cursors collapse, which does not change the maximum.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.util

import com.google.common.collect.ImmutableSet
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundHmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.OutboundGetOfflinePrivateChatMessageData
import java.util.Collections

/**
 * 查找最大的Cursor值
 */
class MaxCursorFinder {

    /**
     * Get the max long cursor.
     * 获取最大的long cursor
     */
    fun getMaxCursor(data: SocketOutboundHmPacketData): Long =
        mutableSetOf<Long>().apply {
            add(data.noticeCursor)
            add(data.chatRoomDataCursor)
            add(data.userDataCursor)
            add(data.myUserDataCursor)
            add(data.readMessageDataCursor)
            add(data.messageReadCountCursor)
            add(data.removeMessageCursor)
            // Collections.max throws on an empty collection, so an empty list is skipped rather
            // than passed down.
            if (data.privateChatRequestDataList.isNotEmpty()) {
                add(
                    getMaxCursorFromPrivateChatMessageRequestDataList(
                        data.privateChatRequestDataList,
                    ),
                )
            }
            // A null conversation-list cursor is left out, and the seven fixed cursors still keep
            // the set non-empty.
            data.convoListCursor?.let { add(it) }
        }.let { Collections.max(it) }

    /**
     * This is the per-entry maximum, for example message 40, opposite read 55, clear 10 and read
     * 55, which gives 55.
     */
    private fun getMaxCursor(data: OutboundGetOfflinePrivateChatMessageData): Long =
        setOf(data.messageCursor, data.oppositeReadCursor, data.clearMessageCursor, data.readCursor)
            .let { Collections.max(it) }

    /**
     * Each entry contributes its own maximum, so entries at 55 and 70 give 70.
     */
    private fun getMaxCursorFromPrivateChatMessageRequestDataList(
        dataList: List<OutboundGetOfflinePrivateChatMessageData>
    ): Long =
        ImmutableSet.Builder<Long>()
            .apply { dataList.forEach { data -> add(getMaxCursor(data)) } }
            .let { Collections.max(it.build()) }
}
