/*
 * Fetches one moment and caches it. send serializes the request, and parse pulls the MOMENT object
 * out of the response's data object. process then stores the parsed moment through agent and fires
 * the inbound data as an event. parse and process both cast inboundData, so createInboundData must
 * have set it first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpGetMomentProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundGetMomentPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.moment.HttpOutboundGetMomentPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.cache.adapter.MomentCacheDataAdapter
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.LbMomentParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentPacketData

/**
 * One moment; a moment received is cached.
 */
@HttpRequest(url = HttpGetMomentProtocol.URL)
@NotThreadSafe
class HttpGetMomentPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetMomentPacketData
) : AbstractHttpMomentPacket(callback) {
    /**
     * Starts with moment null, which is what process sees when parse skips a JSON null.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetMomentPacketData()
    }

    /**
     * Errors in reading the response JSON leave this method as JsonException.
     */
    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Reads the object stored under MOMENT inside the response's data object.
        val momentObject = JsonParser.getJsonObject(HttpResponseDataParser.getDataObject(rawData), HttpGetMomentProtocol.Inbound.MOMENT)
        // A JSON null under that key leaves moment null instead of being parsed.
        if (!momentObject.isNull()) {
            (inboundData as HttpInboundGetMomentPacketData).moment = LbMomentParser.parse(momentObject)
        }
    }

    /**
     * Reads the success flag and the moment from the inboundData field; the data argument is not
     * used.
     */
    override fun process(data: HttpInboundPacketData) {
        val inboundData = inboundData as HttpInboundGetMomentPacketData
        val moment = inboundData.moment
        // Caches only when the call succeeded and a moment came back. A success with a JSON null
        // moment caches nothing.
        if (inboundData.isOperationSuccessful && moment != null) {
            // The moment is wrapped in MomentCacheDataAdapter before it is passed to agent.store.
            agent.store(MomentCacheDataAdapter(moment))
        }
        // The event is fired outside the check, so listeners also hear of failed calls and of
        // answers without a moment.
        eventManager.fire(inboundData)
    }

    /**
     * The body is the serialized outboundData, built when send is called.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundGetMomentPacketDataSerializer.serialize(outboundData))
}
