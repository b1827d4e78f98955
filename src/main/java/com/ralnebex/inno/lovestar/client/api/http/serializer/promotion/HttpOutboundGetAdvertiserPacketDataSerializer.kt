/*
 * Builds the advertiser request JSON, whose only field, dvc, holds the device type's value; the
 * other device-scoped promotion serializers write the same key the same way.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.promotion

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetAdvertiserPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetAdvertiserPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetAdvertiserPacketData): JsonObject {
        return JsonBuilder()
            .append("dvc", data.deviceType.value)
            .build()
    }
}
