/*
 * Holds a cursor and the set of removed conversations, and answers whether a given room is among
 * them.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.inbound

import com.ralnebex.inno.lovestar.client.api.common.model.versatile.HmRemoveConvoType
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class HmRemovedConvoListData(val cursor: Long, val dataList: Set<Data>) {
    /**
     * A linear scan in which roomType is matched by reference and type is ignored. An empty set
     * always gives false.
     */
    fun isConvoRemoved(roomType: RoomType, roomId: Long): Boolean {
        for (data in dataList) {
            if (data.roomType === roomType && data.roomId == roomId) {
                return true
            }
        }
        return false
    }

    class Data(
        val roomType: RoomType,
        val roomId: Long,
        val type: HmRemoveConvoType,
    )
}
