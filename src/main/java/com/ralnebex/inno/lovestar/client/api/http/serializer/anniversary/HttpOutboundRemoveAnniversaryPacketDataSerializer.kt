/*
 * Builds the JSON body for removing an anniversary, which holds only its id under "aid", the same
 * key the edit serializer uses.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.anniversary

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundRemoveAnniversaryPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundRemoveAnniversaryPacketDataSerializer {
  @JvmStatic
  fun serialize(data: HttpOutboundRemoveAnniversaryPacketData): JsonObject =
    JsonBuilder()
      .append("aid", data.id)
      .build()
}
