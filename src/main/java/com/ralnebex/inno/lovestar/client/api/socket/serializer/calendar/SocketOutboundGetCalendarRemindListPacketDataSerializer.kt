package com.ralnebex.inno.lovestar.client.api.socket.serializer.calendar

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar.SocketOutboundGetCalendarRemindListPacketData

/**
 * 获取日历提醒明细列表网络出站包数据序列化器。
 */
internal object SocketOutboundGetCalendarRemindListPacketDataSerializer {

    /**
     * 序列化获取日历提醒明细列表。
     *
     * @param data 工具类所需要的源{@link SocketOutboundGetCalendarRemindListPacketData}。
     * @return 获取日历提醒明细列表。
     */
    @JvmStatic
    fun serialize(data: SocketOutboundGetCalendarRemindListPacketData): JsonObject = JsonBuilder()
            .append("msuid", data.senderUid)
            .build()

}
