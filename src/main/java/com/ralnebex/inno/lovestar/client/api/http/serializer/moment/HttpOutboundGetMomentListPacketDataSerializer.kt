/*
 * Builds the JSON body for listing moments, where every field is optional.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundGetMomentListPacketData

import kotlin.jvm.JvmStatic

/**
 * Get moment list request packet data serializer
 */
internal object HttpOutboundGetMomentListPacketDataSerializer {

  @JvmStatic
  fun serialize(data: HttpOutboundGetMomentListPacketData): JsonObject {
    // Each field goes through appendIfNotNull under the keys "csr", "mmntid" and "pn"; when all
    // three are null, the builder gets no appends at all.
    return JsonBuilder()
      .appendIfNotNull("csr", data.cursor)
      .appendIfNotNull("mmntid", data.momentId)
      .appendIfNotNull("pn", data.count)
      .build()
  }
}
