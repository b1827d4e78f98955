/*
 * Push sent once the server has taken a message, carrying its room, uuid, cursor, timestamp and
 * self-destruct data. Through Nullable, a placeholder can stand in for it.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat

import com.ralnebex.inno.client.common.base.model.Nullable

/**
 * 消息已经被服务器收下时的推送数据。
 */
interface CrSocketInboundMessageServerReceivedPacketData : Nullable {
    /** 该消息所在房间的房间 ID。 */
    val roomId: Long
    /** 消息的 UUID。 */
    val uuid: String
    /** 消息的游标位置。 */
    val cursor: Long
    /** 该消息的时间戳。 */
    val timestamp: Long
    /** 消息的自毁倒计时时间。 */
    val selfDestructTime: Int
    /** 消息的自毁倒计时是否需要修正。 */
    val isSelfDestructTimeNeedCorrect: Boolean

    /**
     * Fixed to false in the unrecognised base; the recognised base leaves it to subclasses.
     */
    val isSucceeded: Boolean
}
