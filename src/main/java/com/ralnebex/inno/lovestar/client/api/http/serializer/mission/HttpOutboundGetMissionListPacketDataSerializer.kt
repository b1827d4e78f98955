package com.ralnebex.inno.lovestar.client.api.http.serializer.mission

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundGetMissionListPacketData

import kotlin.jvm.JvmStatic

/**
 * Get Mission List Request Packet Data Serializer
 */
internal object HttpOutboundGetMissionListPacketDataSerializer {

  /**
   * Serialize
   *
   * @param data the request data that needs to be serialized
   * @return the serialized json object
   */
  @JvmStatic
  fun serialize(data: HttpOutboundGetMissionListPacketData): JsonObject {
    // Sends osType.value rather than the enum itself, so renaming an osType constant leaves the
    // request unchanged while its value stays the same.
    return JsonBuilder()
      .append("ostp", data.osType.value)
      .build()
  }
}
