package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.RemoveMyAccountRequestData

import kotlin.jvm.JvmStatic

/**
 * RemoveMyAccountRequestDataSerializer
 */
internal object RemoveMyAccountRequestDataSerializer {

  /**
   * Serialize
   *
   * @param requestData the request data that needs to be serialized
   * @return the serialized json object
   */
  @JvmStatic
  fun serializer(requestData: RemoveMyAccountRequestData): JsonObject {
    // captcha is the only field placed in the body, under key "c"; no other property of
    // requestData is sent.
    val builder = JsonBuilder()
      .append("c", requestData.captcha)
    return builder.build()
  }
}
