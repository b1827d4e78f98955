/*
 * Accumulates room id and optional room type pairs in insertion order; add appends without
 * checking for duplicates.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.system

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class HasSentMessageConvoList {
    val convoList: MutableList<Convo> = ArrayList()

    fun add(roomId: Long, roomType: RoomType?) {
        convoList.add(Convo(roomId, roomType))
    }

    class Convo(val roomId: Long, val roomType: RoomType?)
}
