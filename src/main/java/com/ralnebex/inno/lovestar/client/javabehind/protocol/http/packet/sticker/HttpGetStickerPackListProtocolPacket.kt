/*
 * Fetches the full sticker pack list through the secured HTTP base, with no serialized request
 * body. createInboundData sets an empty GetStickerPackListResponseData, parse fills it from the
 * raw reply, process gives a successful result to StickerAgent, and triggerEvent passes the same
 * object to message listeners. It follows the details packet's hook layout, but has no request
 * data to serialize.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.sticker

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.agent.StickerAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.sticker.GetStickerPackListResponseDataParser

@NotThreadSafe
@HttpRequest(url = "emt/gemtsl")
class HttpGetStickerPackListProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * parse, process and triggerEvent cast to GetStickerPackListResponseData, so inboundData must
     * be set here first.
     */
    override fun createInboundData() {
        inboundData = GetStickerPackListResponseData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        GetStickerPackListResponseDataParser.parse(rawData, inboundData as GetStickerPackListResponseData)
    }

    /**
     * The cast assumes data is the object made in createInboundData. An unsuccessful reply is
     * skipped, so StickerAgent only sees parsed successes.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            StickerAgent.onGetStickerPackListSuccessful(data as GetStickerPackListResponseData)
        }
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }

    /**
     * This has no success check, so whatever inboundData holds is what listeners receive.
     */
    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onGetStickerPackList(
                    inboundData as GetStickerPackListResponseData
                )
            }
        })
    }
}
