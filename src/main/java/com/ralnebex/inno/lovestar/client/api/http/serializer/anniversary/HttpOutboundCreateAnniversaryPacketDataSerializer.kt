/*
 * Turns a create-anniversary request into a JSON object with short keys. The text, timestamp and
 * remind-before day count are written as they are, while type and calendar type are written as
 * their enum values. Every field is appended, with no null checks.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.anniversary

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundCreateAnniversaryPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundCreateAnniversaryPacketDataSerializer {
  @JvmStatic
  fun serialize(data: HttpOutboundCreateAnniversaryPacketData): JsonObject =
    JsonBuilder()
      .append("txt", data.text)
      .append("tmstp", data.timestamp)
      .append("tp", data.type.value)
      .append("dys", data.remindBeforeDays)
      .append("clndrtp", data.calendarType.value)
      .build()
}
