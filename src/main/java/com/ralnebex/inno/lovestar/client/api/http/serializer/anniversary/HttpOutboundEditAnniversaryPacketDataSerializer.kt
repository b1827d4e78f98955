/*
 * Turns an edit-anniversary request into a JSON object. The id under "aid" and the calendar type
 * value are always written. Text, timestamp, remind days and background URL are written only when
 * they are not null, so a request with only those set produces just "aid" and "clndrtp".
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.anniversary

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundEditAnniversaryPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundEditAnniversaryPacketDataSerializer {
  @JvmStatic
  fun serialize(data: HttpOutboundEditAnniversaryPacketData): JsonObject =
    JsonBuilder()
      .append("aid", data.id)
      .append("clndrtp", data.calendarType.value)
      .appendIfNotNull("txt", data.text)
      .appendIfNotNull("tmstp", data.timestamp)
      .appendIfNotNull("dys", data.remindBeforeDays)
      .appendIfNotNull("bgurl", data.backgroundUrl)
      .build()
}
