/*
 * Applies a batch of read-count changes. The batch cursor is saved for the current user first.
 * Then each private chat room's read counts are pushed into ChatAgent, and entries for any other
 * room type are dropped.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.LbHmChangedMessageReadCountData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor

internal class HmChangedMessageReadCountDataProcessor : AbstractHmDataProcessor() {

    fun process(data: LbHmChangedMessageReadCountData) {
        // The cursor is stored before any entry is applied, and only when the packet carries one.
        storeChangedMessageReadCountDataCursor(data)
        storeChangedMessageReadCountData(data.dataList)
    }

    private fun storeChangedMessageReadCountData(dataList: List<LbHmChangedMessageReadCountData.Data>?) {
        // A null list means only the cursor update takes effect.
        dataList?.forEach { data -> storeChangedMessageReadCountData(data) }
    }

    private fun storeChangedMessageReadCountData(data: LbHmChangedMessageReadCountData.Data) {
        if (RoomType.PRIVATE_CHAT == data.roomType) {
            storePrivateChatRoomMessageReadCountData(data)
        }
    }

    private fun storeChangedMessageReadCountDataCursor(data: LbHmChangedMessageReadCountData) {
        data.cursor?.let {
            UserRegistry.storeMessageReadCountCursor(myUserId, it)
        }
    }

    private fun storePrivateChatRoomMessageReadCountData(data: LbHmChangedMessageReadCountData.Data) {
        val roomId: Long = data.roomId
        // Each map entry becomes one call with the room id, the entry key and its count, so an
        // empty map changes nothing.
        data.readCountMap.forEach { (key: Long, value: Int) ->
            ChatAgent.setMultimediaMessageReadCount(roomId, key, value)
        }
    }
}
