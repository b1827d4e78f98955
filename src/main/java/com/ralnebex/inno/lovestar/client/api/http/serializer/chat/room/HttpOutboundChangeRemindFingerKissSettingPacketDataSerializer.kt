/*
 * Builds the JsonObject for a HttpOutboundChangeRemindFingerKissSettingPacketData, putting the
 * isEnabled flag under efkar.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.chat.room

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.room.HttpOutboundChangeRemindFingerKissSettingPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundChangeRemindFingerKissSettingPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundChangeRemindFingerKissSettingPacketData): JsonObject {
        // The fuid key is filled from roomId here, while the chat serializers fill the same key
        // from boundUserId.
        return JsonBuilder()
            .append("fuid", data.roomId)
            .append("efkar", data.isEnabled)
            .build()
    }
}
