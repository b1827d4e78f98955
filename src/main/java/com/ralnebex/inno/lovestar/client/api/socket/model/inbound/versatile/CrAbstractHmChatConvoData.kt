/*
 * Base for one page of chat conversation data for a room. The raw read and clear cursors stay
 * private. Subclasses and callers reach them only through getters that turn null, zero or negative
 * values into null, so a non-null cursor is always positive.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol

/**
 * The protected constructor means only subclasses can create it, and they pass the raw cursors
 * exactly as received.
 */
abstract class CrAbstractHmChatConvoData protected constructor(
    val roomId: Long,
    /** 游标方向 */
    val direction: SocketHmProtocol.Direction,
    /** 是否应该清空之前的数据 */
    val isShouldClearPreviousMessages: Boolean,
    /** 是否为最后一页数据 */
    val isEnd: Boolean,

    private val rawInboundMessageReadCursor: Long?,
    private val rawOutboundMessageReadCursor: Long?,
    private val rawClearMessageCursor: Long?,
)
{
    /**
     * Example: a raw clear cursor of 0 or -5 reads as null, while 42 reads as 42.
     */
    val clearMessageCursor: Long?
        get() = when (validateCursor(rawClearMessageCursor)) {
            true -> rawClearMessageCursor
            else -> null
        }

    /**
     * Same positive-only rule as clearMessageCursor, applied to the inbound read cursor.
     */
    val inboundMessageReadCursor: Long?
        get() = when (validateCursor(rawInboundMessageReadCursor)) {
            true -> rawInboundMessageReadCursor
            else -> null
        }

    /**
     * Same positive-only rule, applied to the outbound read cursor.
     */
    val outboundMessageReadCursor: Long?
        get() = when (validateCursor(rawOutboundMessageReadCursor)) {
            true -> rawOutboundMessageReadCursor
            else -> null
        }

    /** 只有大于0的游标有效 */
    private fun validateCursor(cursor: Long?) = cursor != null && cursor > 0L
}
