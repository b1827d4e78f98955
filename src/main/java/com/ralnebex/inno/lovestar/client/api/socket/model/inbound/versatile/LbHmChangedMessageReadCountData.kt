/*
 * Lists per-room read count maps, with a cursor from HmChangesData that becomes null when it is
 * not positive.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class LbHmChangedMessageReadCountData(
    cursor: Long,
    val dataList: List<Data>?,
) : HmChangesData(cursor) {

    class Data(
        val roomType: RoomType,
        val roomId: Long,
        val readCountMap: Map<Long, Int>,
    )
}
