/*
 * Fetches the logged-in device list from usr/ld and passes it to message listeners. send posts
 * with no arguments. parse uses a parser from the me package to fill the
 * GetLoggedInDevicesResponseData that createInboundData made. triggerEvent then hands that object
 * to each MessageListener's onGetLoggedInDevices. Nothing is cached, because process is not
 * overridden.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.GetLoggedInDevicesResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundGetLoggedInDevicesPacketDataParser

@NotThreadSafe
@HttpRequest(url = "usr/ld")
class HttpGetLoggedInDevicesProtocolPacket internal constructor(
        httpCallback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(httpCallback) {

    override fun createInboundData() {
        inboundData = GetLoggedInDevicesResponseData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        inboundData.apply {
            // parse writes into inboundData in place and throws JsonException on malformed text.
            // If createInboundData has not run, the cast fails.
            HttpInboundGetLoggedInDevicesPacketDataParser.parse(rawData, this as GetLoggedInDevicesResponseData)
        }
    }

    fun send(): CancellableFuture = sendRequest()

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // triggerEvent does no isOperationSuccessful check, so listeners receive the
                // response as parsed and must test success themselves.
                listener.onGetLoggedInDevices(inboundData as GetLoggedInDevicesResponseData)
            }
        })
    }
}
