/*
 * Combines the offline private-chat pull list with continuation cursors for friend notices, group
 * details, user data, the user's own data, read messages, read counts, removed messages and the
 * conversation list. The uuid is passed to SocketOutboundUniquePacketData, so one packet can
 * resume every stream at once.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundUniquePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.OutboundGetOfflinePrivateChatMessageData

/**
 * convoListCursor is the only nullable cursor, so the conversation list cursor may be omitted
 * while every other cursor must be supplied.
 */
class SocketOutboundHmPacketData(
    senderUid: Long,
    uuid: String,
    val privateChatRequestDataList: List<OutboundGetOfflinePrivateChatMessageData>,
    /**
     * 好友关系通知续拉游标
     */
    val noticeCursor: Long,
    /**
     * 群详情续拉游标
     */
    val chatRoomDataCursor: Long,
    /**
     * 用户资料续拉游标
     */
    val userDataCursor: Long,
    /**
     * 我的资料续拉游标
     */
    val myUserDataCursor: Long,
    /**
     * 已读消息续拉游标
     */
    val readMessageDataCursor: Long,
    /**
     * 消息读取计数续拉游标
     */
    val messageReadCountCursor: Long,
    /**
     * 消息移除续拉游标
     */
    val removeMessageCursor: Long,
    /**
     * 会话列表续拉游标
     */
    val convoListCursor: Long?
) : SocketOutboundUniquePacketData(senderUid, uuid)
