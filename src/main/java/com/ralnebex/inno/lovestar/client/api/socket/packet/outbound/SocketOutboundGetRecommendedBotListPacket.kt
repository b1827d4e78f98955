/*
 * Outbound socket packet that asks for the recommended bot list; getSerializedData turns the
 * wrapped SocketOutboundPacketData into its JSON body.
 */
package com.ralnebex.inno.lovestar.client.api.socket.packet.outbound

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * 获取推荐的Bot列表
 */
@SocketOutboundPacket("GRCDB")
class SocketOutboundGetRecommendedBotListPacket(private val data: SocketOutboundPacketData) : AbstractSocketOutboundPacket() {

    /**
     * Only the sender uid goes into the body, under the key msuid; no other field of data is sent.
     */
    override fun getSerializedData(): JsonObject = JsonBuilder()
        .append("msuid", data.senderUid)
        .build()
}
