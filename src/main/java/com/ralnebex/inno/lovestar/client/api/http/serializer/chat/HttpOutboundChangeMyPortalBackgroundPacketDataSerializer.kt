/*
 * Turns a HttpOutboundChangeMyPortalBackgroundPacketData into a JsonObject holding fuid, taken
 * from boundUserId, and bg, taken from backgroundUrl.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.chat

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyPortalBackgroundPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundChangeMyPortalBackgroundPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundChangeMyPortalBackgroundPacketData): JsonObject {
        // Both fields go through plain append, unlike the optional fields in other serializers,
        // which go through appendIfNotNull.
        return JsonBuilder()
            .append("fuid", data.boundUserId)
            .append("bg", data.backgroundUrl)
            .build()
    }
}
