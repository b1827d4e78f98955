/*
 * Builds the JSON body for deleting one moment comment, identified by commentId.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundRemoveMomentCommentPacketData

import kotlin.jvm.JvmStatic

/**
 * Remove moment comment request packet data serializer
 */
internal object HttpOutboundRemoveMomentCommentPacketDataSerializer {

  @JvmStatic
  fun serialize(data: HttpOutboundRemoveMomentCommentPacketData): JsonObject {
    // The key here is "mmntrid", not the "mmntid" used by the moment requests; the two are
    // distinct keys.
    return JsonBuilder()
      .append("mmntrid", data.commentId)
      .build()
  }
}
