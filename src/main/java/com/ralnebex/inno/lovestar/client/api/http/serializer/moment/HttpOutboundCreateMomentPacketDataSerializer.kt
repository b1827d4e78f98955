/*
 * Builds the JSON body for posting a moment from its location, timestamp, uuid and content.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.common.serializer.moment.MomentContentSerializer
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundCreateMomentPacketData

import kotlin.jvm.JvmStatic

/**
 * HttpOutboundCreateMomentPacketDataSerializer
 */
internal object HttpOutboundCreateMomentPacketDataSerializer {

  @JvmStatic
  fun serialize(data: HttpOutboundCreateMomentPacketData): JsonObject {
    // Only the timestamp goes through appendIfNotNull; location, uuid and content use plain
    // append, and the content's shape comes from MomentContentSerializer.
    return JsonBuilder()
      .append("lctn", data.location)
      .appendIfNotNull("tmstp", data.timestamp)
      .append("uuid", data.uuid)
      .append("mmntc", MomentContentSerializer.serialize(data.content))
      .build()
  }
}
