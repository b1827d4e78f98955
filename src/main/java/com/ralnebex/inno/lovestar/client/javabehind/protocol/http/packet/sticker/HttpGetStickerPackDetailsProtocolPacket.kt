/*
 * Fetches the details of one sticker pack through the secured HTTP base. The request data is used
 * twice: send serializes it into the request body, and createInboundData gives it to the
 * GetStickerPackDetailsResponseData that will hold the reply. parse fills that object, process
 * forwards it to StickerAgent only on success, and triggerEvent hands it to listeners through
 * MessageListenerManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.sticker

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.sticker.HttpOutboundGetStickerPackDetailsRequestData
import com.ralnebex.inno.lovestar.client.api.http.serializer.sticker.GetStickerPackDetailsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.agent.StickerAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackDetailsResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.sticker.GetStickerPackDetailsResponseDataParser

@NotThreadSafe
@HttpRequest(url = "emt/gemi")
class HttpGetStickerPackDetailsProtocolPacket(
    callback: HttpCallback?,
    private val requestData: HttpOutboundGetStickerPackDetailsRequestData
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * This replaces inboundData; parse and triggerEvent cast it back to
     * GetStickerPackDetailsResponseData, so they rely on this having run first.
     */
    override fun createInboundData() {
        inboundData = GetStickerPackDetailsResponseData(requestData)
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        GetStickerPackDetailsResponseDataParser.parse(rawData, inboundData as GetStickerPackDetailsResponseData)
    }

    /**
     * This works on the data argument rather than the field. The cast assumes it is the
     * GetStickerPackDetailsResponseData made in createInboundData, and a failed operation leaves
     * StickerAgent untouched.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            StickerAgent.onGetStickerPackDetailsSuccessful(data as GetStickerPackDetailsResponseData)
        }
    }

    /**
     * The same requestData is serialized here and handed to the response object.
     */
    fun send(): CancellableFuture {
        return sendRequest(GetStickerPackDetailsPacketDataSerializer.serialize(requestData))
    }

    /**
     * triggerEvent does no success check of its own, unlike process.
     */
    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onGetStickerPackDetails(
                    inboundData as GetStickerPackDetailsResponseData
                )
            }
        })
    }
}
