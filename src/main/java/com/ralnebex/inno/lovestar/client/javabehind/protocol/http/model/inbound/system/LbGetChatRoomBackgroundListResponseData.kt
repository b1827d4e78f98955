/*
 * Holds the chat room background list; it starts as an empty ArrayList, so reading it before
 * assignment gives no items rather than null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.setting.ChatRoomBackground

class LbGetChatRoomBackgroundListResponseData : HttpInboundPacketData() {
    var backgroundList: List<ChatRoomBackground> = ArrayList<ChatRoomBackground>()
}
