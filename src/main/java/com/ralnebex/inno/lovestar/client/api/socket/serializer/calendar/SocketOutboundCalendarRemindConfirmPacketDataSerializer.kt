package com.ralnebex.inno.lovestar.client.api.socket.serializer.calendar

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar.SocketOutboundCalendarRemindConfirmPacketData

/**
 * 日历提醒变化确认网络出站包数据序列化器。
 */
internal object SocketOutboundCalendarRemindConfirmPacketDataSerializer {

    /**
     * 序列化日历提醒变化确认。
     *
     * @param data 工具类所需要的源{@link SocketOutboundCalendarRemindConfirmPacketData}。
     * @return 日历提醒变化确认。
     */
    @JvmStatic
    fun serialize(data: SocketOutboundCalendarRemindConfirmPacketData): JsonObject = JsonBuilder()
            .append("msuid", data.senderUid)
            .append("uuid", data.uuid)
            .build()

}
