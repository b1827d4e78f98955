/*
 * Builds the JSON body for a normal upload, with a hash string under "hsh" and an integer device
 * type under "dv".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.upload

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject

object HttpOutboundNormalUploadPacketSerializer {

    @JvmStatic
    fun serialize(hash: String, deviceType: Int): JsonObject {
        return JsonBuilder()
                .append("hsh", hash)
                .append("dv", deviceType)
                .build()
    }
}
