package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundVerifyCoupleBindingCodePacketData

import kotlin.jvm.JvmStatic

/**
 * Couple Binding Verify Code Request Packet Data Serializer
 */
internal object HttpOutboundVerifyCoupleBindingCodePacketDataSerializer {

  /**
   * Serialize
   *
   * @param data the request data that need to be serialized
   * @return the serialized json object
   */
  @JvmStatic
  fun serialize(data: HttpOutboundVerifyCoupleBindingCodePacketData): JsonObject {
    // The binding code is the only field sent, under key "cd"; changing that key string changes
    // the request.
    return JsonBuilder()
      .append("cd", data.code)
      .build()
  }
}
