/*
 * Fetches advertiser data from a secured endpoint and caches the server's raw reply. The caller
 * supplies the request fields as HttpOutboundGetAdvertiserPacketData, which send() serializes. The
 * reply first goes through parse, which records the raw string and fills the typed inbound object.
 * It then goes through process, which writes that string to the registry cache when the operation
 * succeeded. parse must run before process, since process reads the rawData that parse sets.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetAdvertiserPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.promotion.HttpOutboundGetAdvertiserPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAdvertiserPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion.HttpInboundGetAdvertiserPacketDataParser

@HttpRequest(url = "e/advrtsr")
@NotThreadSafe
class HttpGetAdvertiserPacket(
        private val outboundData: HttpOutboundGetAdvertiserPacketData
) : AbstractSecuredHttpProtocolPacket() {
    override fun createInboundData() {
        inboundData = HttpInboundGetAdvertiserPacketData()
    }

    /**
     * Throws if inboundData is null or is not the object made by createInboundData.
     */
    override fun getInboundData(): HttpInboundGetAdvertiserPacketData = inboundData as HttpInboundGetAdvertiserPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Set before the parser runs, because process stores this field and not the parsed values.
        getInboundData().rawData = rawData
        HttpInboundGetAdvertiserPacketDataParser.parse(rawData, inboundData as HttpInboundGetAdvertiserPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // Only a successful operation replaces the cached advertiser data; a failure does not
        // write to the cache.
        if (data.isOperationSuccessful) {
            CacheProxy.getRegistryCache().storeAdvertiser(getInboundData().rawData)
        }
    }

    /**
     * outboundData is serialized at send time, not in the constructor.
     */
    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundGetAdvertiserPacketDataSerializer.serialize(outboundData))
    }
}
