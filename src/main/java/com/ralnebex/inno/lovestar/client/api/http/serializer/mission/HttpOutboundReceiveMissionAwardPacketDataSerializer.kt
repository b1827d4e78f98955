package com.ralnebex.inno.lovestar.client.api.http.serializer.mission

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundReceiveMissionAwardPacketData

import kotlin.jvm.JvmStatic

/**
 * Receive mission completion award Request Packet Data Serializer
 */
internal object HttpOutboundReceiveMissionAwardPacketDataSerializer {

  /**
   * Serialize
   *
   * @param data the request data that needs to be serialized
   * @return the serialized json object
   */
  @JvmStatic
  fun serialize(data: HttpOutboundReceiveMissionAwardPacketData): JsonObject {
    // Both ids always go through plain append; earningId travels under "mssncmpltrwrdid", so the
    // property name and key differ.
    return JsonBuilder()
      .append("mssnid", data.missionId)
      .append("mssncmpltrwrdid", data.earningId)
      .build()
  }
}
