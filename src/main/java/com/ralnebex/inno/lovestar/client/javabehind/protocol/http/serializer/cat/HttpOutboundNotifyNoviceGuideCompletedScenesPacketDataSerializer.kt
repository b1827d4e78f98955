/*
 * Serializes a completed novice-guide scene as a JSON object that holds only the scene's type
 * value under "type". No other property of the scene or of the data object is written.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.cat

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.cat.HttpOutboundNoviceGuideScenePacketData

object HttpOutboundNotifyNoviceGuideCompletedScenesPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundNoviceGuideScenePacketData): JsonObject {
        return JsonBuilder()
                .append("type", data.scene.type)
                .build()
    }
}
