/*
 * Builds the JSON body that carries face features from a video chat: sender uid, age, attraction
 * and gender. Gender is sent as its value field, not as the enum object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatFaceFeaturePacketData

object LbSocketOutboundVideoChatFaceFeaturePacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundVideoChatFaceFeaturePacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("age", data.age)
            .append("gndr", data.gender.value)
            .append("attrctv", data.attraction)
            .build()
    }
}
