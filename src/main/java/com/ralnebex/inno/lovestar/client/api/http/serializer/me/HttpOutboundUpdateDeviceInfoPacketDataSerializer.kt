/*
 * Turns an update-device-info request into a JSON object holding the MAC address plus exactly one
 * device identifier, chosen by device type.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundUpdateDeviceInfoPacketData
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

import kotlin.jvm.JvmStatic

/**
 * UpdateDeviceInfoPacketDataSerializer
 */
internal object HttpOutboundUpdateDeviceInfoPacketDataSerializer {

  /**
   * Serialize
   *
   * @param requestData the request data that needs to be serialized
   * @return the serialized json object
   */
  @JvmStatic
  fun serializer(requestData: HttpOutboundUpdateDeviceInfoPacketData): JsonObject {
    // The MAC address is written for every device type before the branch adds its identifier.
    val builder = JsonBuilder()
      .append("mac", requestData.macAddress)
    // Only ANDROID sends "imei"; every other DeviceType value falls to the else branch and sends
    // "idfa" instead, so the object never carries both.
    if (requestData.deviceType == DeviceType.ANDROID) {
      builder.append("imei", requestData.imei)
    }
    else {
      builder.append("idfa", requestData.advertisingIdentifier)
    }
    return builder.build()
  }
}
