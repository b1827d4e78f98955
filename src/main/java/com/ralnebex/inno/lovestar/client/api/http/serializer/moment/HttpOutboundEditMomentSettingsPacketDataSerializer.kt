/*
 * Wraps the new moment background URL in a JSON object under "bckgrnd", the only setting this
 * request carries.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundEditMomentSettingsPacketData

import kotlin.jvm.JvmStatic

/**
 * Edit moment settings request packet data serializer
 */
internal object HttpOutboundEditMomentSettingsPacketDataSerializer {

  @JvmStatic
  fun serialize(data: HttpOutboundEditMomentSettingsPacketData): JsonObject {
    // backgroundUrl is passed through as it is, and nothing here checks its form.
    return JsonBuilder()
      .append("bckgrnd", data.backgroundUrl)
      .build()
  }
}
