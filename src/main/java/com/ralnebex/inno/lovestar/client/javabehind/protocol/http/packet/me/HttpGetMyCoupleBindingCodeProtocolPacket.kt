/*
 * Asks the server for this user's couple binding code with a bodyless secured request and
 * broadcasts the answer. The response object starts empty, and parse fills it from the raw reply.
 * triggerEvent then hands the filled object to every MessageListener through
 * onGetMyCoupleBindingCode. Both parse and triggerEvent cast inboundData to the same type, so they
 * depend on createInboundData having run first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyCoupleBindingCodePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundGetMyCoupleBindingCodePacketDataParser

@HttpRequest(url = "v1/cpl/ginvtdcd")
@NotThreadSafe
internal class HttpGetMyCoupleBindingCodeProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetMyCoupleBindingCodePacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) =
        HttpInboundGetMyCoupleBindingCodePacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetMyCoupleBindingCodePacketData
        )

    fun send(): CancellableFuture = sendRequest()

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onGetMyCoupleBindingCode(inboundData as HttpInboundGetMyCoupleBindingCodePacketData)
            }
        })
    }
}
