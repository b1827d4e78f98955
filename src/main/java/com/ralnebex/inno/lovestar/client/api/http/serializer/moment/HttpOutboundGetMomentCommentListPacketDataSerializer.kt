/*
 * Builds the JSON body for fetching the comments of one moment, identified only by its moment id
 * under "mmntid".
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundGetMomentCommentListPacketData

import kotlin.jvm.JvmStatic

/**
 * Get moment comment list request packet data serializer
 */
internal object HttpOutboundGetMomentCommentListPacketDataSerializer {

  @JvmStatic
  fun serialize(data: HttpOutboundGetMomentCommentListPacketData): JsonObject {
    // Unlike the moment-list request, this body carries no cursor or count fields.
    return JsonBuilder()
      .append("mmntid", data.momentId)
      .build()
  }
}
