/*
 * Applies the chat-room list of a combined chat-room-and-user response in two passes over the same
 * list. First the private-chat entries are collected and handed to
 * LbGclPrivateChatRoomDataProcessor, which merges and stores them. Then the list is searched for
 * the private room whose roomId equals the bound user id, and that room's portal background is
 * stored under the current user's id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.gcl

import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerChatRoomData
import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.HttpInboundGetChatRoomAndUserDataPacketData

internal class GclChatRoomDataProcessor {
    fun process(data: HttpInboundGetChatRoomAndUserDataPacketData) {
        processChatRoomData(data.chatRoomDataList)
        processBoundUserData(data.chatRoomDataList)
    }

    private fun processBoundUserData(dataList: List<ServerChatRoomData>) {
        // Without a bound user there is nothing to match, so the loop is skipped entirely.
        val boundUserId = MeAgent.getBoundUserId() ?: return
        for (chatRoomData in dataList) {
            if (chatRoomData.roomType != RoomType.PRIVATE_CHAT) {
                continue
            }
            // The cast assumes every PRIVATE_CHAT entry is a ServerPrivateChatRoomData; any other
            // subclass would throw ClassCastException.
            val privateChatRoomData = chatRoomData as ServerPrivateChatRoomData
            if (boundUserId == privateChatRoomData.roomId) {
                // A null background is stored as an empty string.
                UserRegistry.storePortalBackground(Me.get().userId, privateChatRoomData.portalBackground ?: "")
                // Only the first matching room is used.
                break
            }
        }
    }

    private fun processChatRoomData(dataList: List<ServerChatRoomData>) {
        if (dataList.isEmpty()) {
            return
        }
        val list = mutableListOf<ServerPrivateChatRoomData>()
        for (chatRoomData in dataList) {
            when (chatRoomData.roomType) {
                RoomType.PRIVATE_CHAT -> {
                    list.add(chatRoomData as ServerPrivateChatRoomData)
                }
                else -> { }
            }
        }
        // This runs even when no private rooms were found, because the receiving processor returns
        // early on an empty list.
        LbGclPrivateChatRoomDataProcessor().process(list)
    }
}
