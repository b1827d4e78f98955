/*
 * Wraps the startup image URL from the request in a JSON object under the single key "appstrtimg".
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.membership

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.membership.HttpOutboundSetStartupImagePacketData

import kotlin.jvm.JvmStatic

/**
 * Set Startup Image Request Packet Data Serializer
 */
internal object HttpOutboundSetStartupImagePacketDataSerializer {

  @JvmStatic
  fun serialize(data: HttpOutboundSetStartupImagePacketData): JsonObject {
    return JsonBuilder()
      .append("appstrtimg", data.url)
      .build()
  }
}
