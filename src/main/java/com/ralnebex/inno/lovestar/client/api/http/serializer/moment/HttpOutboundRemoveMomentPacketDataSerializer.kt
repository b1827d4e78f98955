/*
 * Builds the JSON body for deleting a moment, sending only its id.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundRemoveMomentPacketData

import kotlin.jvm.JvmStatic

/**
 * Remove moment request packet data serializer
 */
internal object HttpOutboundRemoveMomentPacketDataSerializer {

  @JvmStatic
  fun serialize(data: HttpOutboundRemoveMomentPacketData): JsonObject {
    // The moment id goes under "mmntid", the same key the get-moment request uses.
    return JsonBuilder()
      .append("mmntid", data.momentId)
      .build()
  }
}
