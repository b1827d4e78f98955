/*
 * Bundles the sections of one inbound Hm packet: system config, notices, me data, device tokens,
 * chat room changes, read counts, read cursors, user changes and chat data. Result code, uuid,
 * server timestamp and pending messages go to the CrAbstractSocketInboundHmPacketData base. Every
 * section except the notice list may be null, so consumers must check each one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundOfflinePendingMessagePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ChangedUserData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.CrAbstractSocketInboundHmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.HmChangedMeData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.LbHmChangedMessageReadCountData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.ServerSystemConfigData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice.AbstractSocketInboundNoticePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.HmChatData

class SocketInboundHmPacketData(
    resultCode: Int,
    uuid: String,
    val systemConfigData: ServerSystemConfigData?,
    serverTimestamp: Long,
    val noticeDataList: List<AbstractSocketInboundNoticePacketData>,
    val meData: HmChangedMeData?,
    val deviceTokenMap: Map<String, String>?,
    val changedChatRoomData: ChangedChatRoomData?,
    val messageReadCountData: LbHmChangedMessageReadCountData?,
    val readMessageCursorData: ReadMessageCursorData?,
    val changedUserData: ChangedUserData?,
    pendingMessageData: SocketInboundOfflinePendingMessagePacketData?,
    val chatData: HmChatData?
) : CrAbstractSocketInboundHmPacketData(resultCode, uuid, serverTimestamp, pendingMessageData) {

    /**
     * Delegates to chatData; a null chatData yields false, because only an exact true passes the
     * == true check.
     */
    fun needToRequestRestData(): Boolean {
        return chatData?.needToRequestRestData() == true
    }

    /**
     * One entry of ReadMessageCursorData.dataList: a room given by type and id, with its cursors
     * as a set, so repeated cursors collapse.
     */
    class ReadMessageChatRoom(val roomType: RoomType, val roomId: Long, val cursors: Set<Long>)
}
