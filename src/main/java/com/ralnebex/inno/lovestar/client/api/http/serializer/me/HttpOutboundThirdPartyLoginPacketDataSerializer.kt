package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundThirdPartyLoginPacketData
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

import kotlin.jvm.JvmStatic

/**
 * Third-party Services Login Request Packet Data Serializer
 */
internal object HttpOutboundThirdPartyLoginPacketDataSerializer {

  /**
   * Serialize
   *
   * @param data the request data that need to be serialized
   * @return the serialized json object
   */
  @JvmStatic
  fun serialize(data: HttpOutboundThirdPartyLoginPacketData): JsonObject {
    // Key strings are the wire format; renaming one changes what the receiving side reads.
    val builder = JsonBuilder()
      .append("suid", data.thirdPartyAccountUserId)
      .append("sutp", data.platformType.value)
      .append("dv", data.deviceType.value)
      .append("di", data.deviceInformation)
      .append("os", data.os)
      .append("mac", data.macAddress)
    // Exactly one device identifier is sent: "imei" for ANDROID, "idfa" for every other
    // DeviceType, so a new device type falls into the "idfa" branch.
    if (data.deviceType == DeviceType.ANDROID) {
      builder.append("imei", data.imei)
    }
    else {
      builder.append("idfa", data.advertisingIdentifier)
    }
    return builder.build()
  }
}
