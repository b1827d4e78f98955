/*
 * Fetches the interest list with no serialized payload, parses the reply into an
 * HttpInboundGetInterestsPacketData held in the inherited inboundData field, and, when process
 * sees a successful operation, copies the parsed raw data into the registry cache through
 * CacheProxy. Unlike the other packets, it has no callback constructor parameter and builds its
 * base with the no-argument constructor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetInterestsPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundGetInterestListPacketDataParser

/**
 * 获取兴趣列表
 */
@HttpRequest(url = "usr/gtintrstlst")
@NotThreadSafe
class GetInterestsListPacket : AbstractSecuredHttpProtocolPacket() {

    /**
     * getInboundData, parse and process all cast or read this field, so it must be set before they
     * run.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetInterestsPacketData()
    }

    override fun getInboundData() = inboundData as HttpInboundGetInterestsPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetInterestListPacketDataParser.parse(rawData, inboundData as HttpInboundGetInterestsPacketData)
    }

    /**
     * Success is read from the data argument, but the value stored comes from this packet's own
     * inbound data; an unsuccessful result or a null rawData leaves the cache untouched.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            getInboundData().rawData?.let {
                CacheProxy.getRegistryCache().storeInterestList(it)
            }
        }
    }

    /**
     * With no callback passed to the base, the caller's handle on this request is the returned
     * future.
     */
    fun send(): CancellableFuture = sendRequest()
}
