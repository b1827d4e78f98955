/*
 * Serializes a HttpOutboundGetChatAssetListPacketData for the file list, with fuid from roomId and
 * pn from count.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.chat.room.asset

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData

import kotlin.jvm.JvmStatic

object GetPrivateChatFileListRequestDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetChatAssetListPacketData): JsonObject {
        // id goes under prfid through appendIfNotNull, and the link and media serializers use
        // prlid and prmid for the same field.
        return JsonBuilder()
            .append("fuid", data.roomId)
            .append("pn", data.count)
            .appendIfNotNull("prfid", data.id)
            .build()
    }
}
