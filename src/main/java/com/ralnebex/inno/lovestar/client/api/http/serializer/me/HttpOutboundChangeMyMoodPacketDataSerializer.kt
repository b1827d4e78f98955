/*
 * Builds a one-field JSON body with moodId under mdtp. There is no @JvmStatic, so Java code must
 * call serialize through the object's INSTANCE field.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.LbHttpOutboundChangeMyMoodPacketData

object HttpOutboundChangeMyMoodPacketDataSerializer {
    fun serialize(data: LbHttpOutboundChangeMyMoodPacketData): JsonObject {
        return JsonBuilder().append("mdtp", data.moodId).build()
    }
}
