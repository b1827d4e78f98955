/*
 * Builds the JSON body of a public-key exchange request. It holds the client's public key under pk
 * and its fingerprint under fgprt.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundExchangePublicKeyPacketData

object HttpOutboundExchangePublicKeyPacketDataSerializer {
    /**
     * Static for Java callers. The response to this request is read by
     * HttpInboundExchangePublicKeyPacketDataParser from the same pk key.
     */
    @JvmStatic
    fun serialize(data: HttpOutboundExchangePublicKeyPacketData): JsonObject {
        return JsonBuilder()
            .append("pk", data.publicKey)
            .append("fgprt", data.fingerPrint)
            .build()
    }
}
