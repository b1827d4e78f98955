package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpUnbindCouplePacketData

import kotlin.jvm.JvmStatic

/**
 * Decouple Request Packet Data Serializer
 */
internal object HttpUnbindCouplePacketDataSerializer {

  /**
   * Serialize
   *
   * @param data the request data that need to be serialized
   * @return the serialized json object
   */
  @JvmStatic
  fun serialize(data: HttpUnbindCouplePacketData): JsonObject {
    // data is never read; every call returns a new, empty JSON object as the body.
    return JsonBuilder().build()
  }
}
