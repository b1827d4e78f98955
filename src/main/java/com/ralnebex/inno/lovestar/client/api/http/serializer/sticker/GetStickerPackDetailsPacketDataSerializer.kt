/*
 * Builds the request body for fetching one sticker pack's details, holding only the pack id under
 * the ecid key.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.sticker

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.sticker.HttpOutboundGetStickerPackDetailsRequestData

object GetStickerPackDetailsPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundGetStickerPackDetailsRequestData): JsonObject {
        return JsonBuilder()
            .append("ecid", data.stickerPackId)
            .build()
    }
}
