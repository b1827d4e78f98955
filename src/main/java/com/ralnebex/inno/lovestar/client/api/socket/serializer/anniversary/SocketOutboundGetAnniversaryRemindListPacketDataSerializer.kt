package com.ralnebex.inno.lovestar.client.api.socket.serializer.anniversary

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary.SocketOutboundGetAnniversaryRemindListPacketData

/**
 * 获取纪念日提醒明细列表网络出站包数据序列化器。
 */
internal object SocketOutboundGetAnniversaryRemindListPacketDataSerializer {

    /**
     * 序列化获取纪念日提醒明细列表。
     *
     * @param data 工具类所需要的源{@link SocketOutboundGetAnniversaryRemindListPacketData}。
     * @return 获取纪念日提醒明细列表。
     */
    @JvmStatic
    fun serialize(data: SocketOutboundGetAnniversaryRemindListPacketData): JsonObject = JsonBuilder()
            .append("msuid", data.senderUid)
            .build()

}
