package com.ralnebex.inno.lovestar.client.api.socket.serializer.anniversary

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary.SocketOutboundAnniversaryRemindConfirmPacketData

/**
 * 纪念日提醒变化确认网络出站包数据序列化器。
 */
internal object SocketOutboundAnniversaryRemindConfirmPacketDataSerializer {

    /**
     * 序列化纪念日提醒变化确认。
     *
     * @param data 工具类所需要的源{@link SocketOutboundAnniversaryRemindConfirmPacketData}。
     * @return 纪念日提醒变化确认。
     */
    @JvmStatic
    fun serialize(data: SocketOutboundAnniversaryRemindConfirmPacketData): JsonObject = JsonBuilder()
            .append("msuid", data.senderUid)
            .append("uuid", data.uuid)
            .build()

}
