/*
 * Merges each server private-chat room into the room ChatAgent already holds, or into a fresh
 * PrivateChatRoomImpl. Only rooms the merger reports as changed are gathered into a map keyed by
 * roomId, which is stored with one ChatAgent call. An empty input skips the store call.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.gcl

import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.merger.chatroom.PrivateChatRoomDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoom
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoomImpl

internal class LbGclPrivateChatRoomDataProcessor {
    fun process(dataList: List<ServerPrivateChatRoomData>) {
        if (dataList.isEmpty()) {
            return
        }
        storePrivateChatRoomDataList(dataList)
    }

    private fun storePrivateChatRoomDataList(dataList: List<ServerPrivateChatRoomData>) {
        // Keyed by roomId, so if two entries share an id and both report a change, the later
        // entry's room replaces the earlier one.
        val chatRoomTable = HashMap<Long, PrivateChatRoom>()
        for (chatRoomData in dataList) {
            var privateChatRoom = ChatAgent.getChatRoom(chatRoomData.roomId)
            // ChatAgent signals a missing room through isNull rather than a Kotlin null, and in
            // that case a new empty room becomes the merge target.
            if (privateChatRoom.isNull) {
                privateChatRoom = PrivateChatRoomImpl()
            }
            val isChanged = PrivateChatRoomDataMerger.merge(chatRoomData).into(privateChatRoom)
            if (isChanged) {
                chatRoomTable[chatRoomData.roomId] = privateChatRoom
            }
        }
        // This is called even when no room changed and the map is empty.
        ChatAgent.storeChatRoom(chatRoomTable)
    }
}
