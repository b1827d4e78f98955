/*
 * Publishes a new moment and handles the reply. The response object is seeded with the outbound
 * request, and parse fills it from the raw text. process then caches the new moment and adds its
 * id to the moment list, but only on success. It fires the inbound data as an event whether or not
 * the server accepted the moment. parse casts inboundData, so createInboundData must have set it
 * first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundCreateMomentPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.moment.HttpOutboundCreateMomentPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.assembler.moment.MomentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.adapter.MomentCacheDataAdapter
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.moment.HttpInboundCreateMomentPacketDataParser

@HttpRequest(url = "mmnt/iss")
@NotThreadSafe
class HttpCreateMomentPacket(callback: HttpCallback?, private val outboundData: HttpOutboundCreateMomentPacketData) :
    AbstractHttpMomentPacket(callback) {
    override fun createInboundData() {
        // The response object keeps the outbound request, so the assembler can draw on both the
        // sent and the returned fields.
        inboundData = HttpInboundCreateMomentPacketData(outboundData)
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Parses into the object made by createInboundData instead of building a new one;
        // malformed JSON raises JsonException.
        HttpInboundCreateMomentPacketDataParser.parse(rawData, inboundData as HttpInboundCreateMomentPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // Casts the data argument instead of reading inboundData; any other inbound type makes
        // this throw ClassCastException.
        val inboundData = data as HttpInboundCreateMomentPacketData
        if (inboundData.isOperationSuccessful) {
            val moment = MomentAssembler.assemble(inboundData)
            // Stores the moment itself first, then adds the server's momentId to the list, so the
            // list never names a moment that was not cached here.
            agent.store(MomentCacheDataAdapter(moment))
            agent.storeIdIntoMomentList(inboundData.momentId)
        }
        // Fired on both success and failure, so listeners can react to a rejected moment.
        eventManager.fire(inboundData)
    }

    fun send(): CancellableFuture {
        // The serialized outbound data becomes the request body; the future lets the caller cancel
        // it.
        return sendRequest(HttpOutboundCreateMomentPacketDataSerializer.serialize(outboundData))
    }
}
