/*
 * Builds the JSON body of an APK validation request from the signature, the dex value and the
 * channel id.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundValidateApkPacketData

object HttpOutboundValidateApkPacketDataSerializer {
    /**
     * Static for Java callers. The three keys are appended in fixed order, and each carries its
     * field unchanged.
     */
    @JvmStatic
    fun serialize(data: HttpOutboundValidateApkPacketData): JsonObject {
        return JsonBuilder()
            .append("sig", data.signature)
            .append("dex", data.dex)
            .append("cid", data.channelId)
            .build()
    }
}
