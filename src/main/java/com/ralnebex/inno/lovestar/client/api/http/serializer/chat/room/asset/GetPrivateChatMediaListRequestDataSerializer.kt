/*
 * Serializes a HttpOutboundGetChatAssetListPacketData for the media list, with fuid from roomId
 * and pn from count.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.chat.room.asset

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData

import kotlin.jvm.JvmStatic

object GetPrivateChatMediaListRequestDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetChatAssetListPacketData): JsonObject {
        // id goes under prmid through appendIfNotNull, and the file and link serializers use prfid
        // and prlid for the same field.
        return JsonBuilder()
            .append("fuid", data.roomId)
            .append("pn", data.count)
            .appendIfNotNull("prmid", data.id)
            .build()
    }
}
