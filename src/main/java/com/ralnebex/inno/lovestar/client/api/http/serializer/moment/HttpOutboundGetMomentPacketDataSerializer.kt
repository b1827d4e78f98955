/*
 * Builds the JSON body for fetching a single moment by its id under "mmntid".
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundGetMomentPacketData

import kotlin.jvm.JvmStatic

/**
 * Get moment request packet data serializer
 */
internal object HttpOutboundGetMomentPacketDataSerializer {

  @JvmStatic
  fun serialize(data: HttpOutboundGetMomentPacketData): JsonObject {
    // The key matches the one used by the remove-moment and comment-list requests.
    return JsonBuilder()
      .append("mmntid", data.momentId)
      .build()
  }
}
