/*
 * Requests a diversion result by posting the configured device type, parses the reply into
 * HttpInboundDiversionPacketData, and passes it to listeners through onGetDiversion.
 * createInboundData makes the holder, parse fills it and triggerEvent hands it on. Parse and
 * triggerEvent both cast inboundData to the same type, so the object from createInboundData must
 * stay in place.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundDiversionPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundDiversionPacketDataParser

/**
 * Description:进行分流
 */
@HttpRequest(url = "e/gdtp")
@NotThreadSafe
class HttpDiversionPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundDiversionPacketData()
    }

    override fun parse(rawData: String) {
        HttpInboundDiversionPacketDataParser.parse(rawData, inboundData as HttpInboundDiversionPacketData)
    }

    fun send(): CancellableFuture {
        // The body is built again on every call, so it carries the device type LbClientSettings
        // holds at send time.
        return sendRequest(serialize())
    }

    override fun triggerEvent() {
        // This cast matches createInboundData, so listeners get the typed model instead of the
        // base type.
        MessageListenerManager.getInstance().fire(Callback<MessageListener> { listener -> listener.onGetDiversion(inboundData as HttpInboundDiversionPacketData) })
    }

    private fun serialize(): JsonObject {
        // Read from the global LbClientSettings, unlike HttpGetBookMallInfoPacket, which takes the
        // device type from its caller.
        val deviceType = LbClientSettings.get().deviceType
        // Produces a JSON object with the single key dvc set to deviceType.value.
        return JsonBuilder()
                .append("dvc", deviceType.value)
                .build()
    }
}
