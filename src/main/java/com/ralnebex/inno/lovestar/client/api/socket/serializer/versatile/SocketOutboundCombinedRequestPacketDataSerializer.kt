/*
 * Merges several prebuilt request objects into one combined packet. Each entry loses its own msuid
 * and goes into the array s, while the sender uid and uuid are written once at the top level.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundCombinedRequestPacketData

object SocketOutboundCombinedRequestPacketDataSerializer :
    AbstractSocketOutboundChangedDataPacketDataSerializer() {

    fun serialize(data: SocketOutboundCombinedRequestPacketData): JsonObject {
        // 构建得到数组 s
        val array = JsonFactory.createJsonArray()
        data.requestDataList.forEach {
            // The removal acts on the caller's request objects, so they no longer carry msuid
            // after this call.
            if (it.has("msuid")) {
                it.remove("msuid")
            }
            array.put(it)
        }
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("uuid", data.uuid)
            .append("s", array)
            .build()
    }
}
