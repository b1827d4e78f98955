/*
 * Builds the JSON body for editing profile fields. Each of the four values goes through
 * appendIfNotNull, and any of them may be null.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMyInformationRequestData

object HttpOutboundEditMyInformationPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundEditMyInformationRequestData): JsonObject {
        return JsonBuilder()
                .appendIfNotNull("unk", data.nickname)
                .appendIfNotNull("avtr", data.avatarUrlExPfx)
                .appendIfNotNull("gndr", data.gender?.value)
                .appendIfNotNull("brthdy", data.birthday)
                .build()
    }
}
