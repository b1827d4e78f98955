package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.inbound.HmRemovedConvoListData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmMessagesRemovedConvoListData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmPrivateChatConvoListData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheData

/**
 * The chat part of one hm reply: private chat convos, removed convos, removed messages and the
 * messages this client cannot read yet.
 */
class HmChatData(
    val privateChatConvoListData: HmPrivateChatConvoListData?,
    val removedConvoListData: HmRemovedConvoListData?,
    val removedMessagesData: HmMessagesRemovedConvoListData?,
    val unrecognizedMessageDataList: List<UnrecognizedMessageCacheData>,
) {
    /** True when the private chat part answers a request for all convos. */
    val isRequestForAllPrivateChatConvos: Boolean
        get() = privateChatConvoListData?.requestType == SocketHmProtocol.RequestType.ALL_CONVERSATIONS

    val isRequestForAllConvos: Boolean
        get() = isRequestForAllPrivateChatConvos

    fun isConvoRemoved(roomType: RoomType, roomId: Long): Boolean =
        removedConvoListData?.isConvoRemoved(roomType, roomId) == true

    fun isPrivateChatConvoAvailable(roomId: Long): Boolean =
        privateChatConvoListData?.dataList?.any { it.roomId == roomId } == true

    fun isPrivateChatMessagesAvailable(roomId: Long): Boolean =
        privateChatConvoListData?.dataList?.any { it.roomId == roomId && it.messageDataList.isNotEmpty() } == true

    /** The server still holds messages it did not send in this reply. */
    fun needToRequestRestData(): Boolean =
        privateChatConvoListData?.dataList?.any { it.hasServerMessage == true } == true
}
