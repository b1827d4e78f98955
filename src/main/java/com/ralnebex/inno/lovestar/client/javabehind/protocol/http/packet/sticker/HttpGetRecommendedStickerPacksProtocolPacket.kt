/*
 * Requests recommended sticker packs through the secured HTTP base and passes the parsed reply to
 * message listeners. createInboundData makes an empty GetRecommendedStickerPacksResponseData,
 * parse fills that object from the raw reply, and triggerEvent fires it to listeners through
 * MessageListenerManager. Unlike the details and list packets, it overrides no process step, so
 * StickerAgent is not told about this reply.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.sticker

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetRecommendedStickerPacksResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.sticker.GetRecommendedStickerPacksResponseDataParser

@NotThreadSafe
@HttpRequest(url = "emt/grl")
class HttpGetRecommendedStickerPacksProtocolPacket(callback: HttpCallback?) :
    AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * parse and triggerEvent both cast inboundData to this type, so this must have run before
     * either of them.
     */
    override fun createInboundData() {
        inboundData = GetRecommendedStickerPacksResponseData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        GetRecommendedStickerPacksResponseDataParser.parse(rawData, inboundData as GetRecommendedStickerPacksResponseData)
    }

    /**
     * Passes no serialized data to sendRequest, because this request carries no outbound model.
     */
    fun send(): CancellableFuture {
        return sendRequest()
    }

    /**
     * The listener gets the same inboundData object that parse filled.
     */
    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onGetRecommendedStickerPacks(
                    inboundData as GetRecommendedStickerPacksResponseData
                )
            }
        })
    }
}
