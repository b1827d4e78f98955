package com.ralnebex.inno.lovestar.client.api.socket.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketOutboundHandShakePacketData

/**
 * 握手数据网络出站包数据序列化器。
 */
internal object SocketOutboundHandShakePacketDataSerializer {

    /**
     * 序列化握手。
     *
     * @param data 工具类所需要的源数据。
     * @return 握手。
     */
    @JvmStatic
    fun serialize(data: SocketOutboundHandShakePacketData): JsonObject = JsonBuilder()
            .append("pbk", data.publicKey)
            .append("fgprt", data.fingerprint)
            .build()
}
