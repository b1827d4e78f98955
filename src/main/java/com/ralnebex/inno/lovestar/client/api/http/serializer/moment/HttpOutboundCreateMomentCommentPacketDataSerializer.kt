/*
 * Builds the JSON body for creating a moment comment from the moment id, a uuid and the comment
 * content.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.common.serializer.moment.MomentCommentContentSerializer
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundCreateMomentCommentPacketData

import kotlin.jvm.JvmStatic

/**
 * Create moment comment request packet data serializer
 */
internal object HttpOutboundCreateMomentCommentPacketDataSerializer {

  @JvmStatic
  fun serialize(data: HttpOutboundCreateMomentCommentPacketData): JsonObject {
    // Content formatting is delegated to MomentCommentContentSerializer, whose result is nested
    // under "mmntrlc"; changes to the content's fields belong there, not here.
    return JsonBuilder()
      .append("mmntid", data.momentId)
      .append("uuid", data.uuid)
      .append("mmntrlc", MomentCommentContentSerializer.serialize(data.content))
      .build()
  }
}
