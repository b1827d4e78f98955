/*
 * Puts one Long timestamp into a JSON object under "intcplt". No unit conversion happens here, so
 * the caller must supply the expected unit.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.cat

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject

object HttpOutboundEditLoveTimePacketDataSerializer {

    @JvmStatic
    fun serialize(timestamp: Long): JsonObject {
        return JsonBuilder()
                .append("intcplt", timestamp)
                .build()
    }
}
