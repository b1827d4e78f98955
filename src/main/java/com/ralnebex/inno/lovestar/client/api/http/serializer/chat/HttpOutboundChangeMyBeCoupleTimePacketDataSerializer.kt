/*
 * Converts a HttpOutboundChangeMyBeCoupleTimePacketData into a JsonObject with two keys, fuid from
 * boundUserId and intcplt from timestamp.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.chat

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyBeCoupleTimePacketData

import kotlin.jvm.JvmStatic

object HttpOutboundChangeMyBeCoupleTimePacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundChangeMyBeCoupleTimePacketData): JsonObject {
        // A fresh JsonBuilder is made on every call, so calls share no state and the object keeps
        // none.
        return JsonBuilder()
            .append("fuid", data.boundUserId)
            .append("intcplt", data.timestamp)
            .build()
    }
}
