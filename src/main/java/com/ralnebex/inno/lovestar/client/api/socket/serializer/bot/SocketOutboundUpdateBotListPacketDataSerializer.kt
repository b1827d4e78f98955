package com.ralnebex.inno.lovestar.client.api.socket.serializer.bot

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot.SocketOutboundUpdateBotListPacketData

/**
 * 更新机器人列表网络出站包数据序列化器。
 */
internal object SocketOutboundUpdateBotListPacketDataSerializer {

    /**
     * 序列化更新机器人列表。
     *
     * @param data 工具类所需要的源{@link SocketOutboundUpdateBotListPacketData}。
     * @return 更新机器人列表。
     */
    @JvmStatic
    fun serialize(data: SocketOutboundUpdateBotListPacketData): JsonObject = JsonBuilder()
            .append("msuid", data.senderUid)
            .append("seq", data.sequence)
            .build()

}
