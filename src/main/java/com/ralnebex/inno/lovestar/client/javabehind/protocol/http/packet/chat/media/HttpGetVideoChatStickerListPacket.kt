/*
 * Requests the video chat sticker list, with only a callback and no request data.
 * createInboundData makes an empty holder and parse fills it from the raw reply. The class
 * overrides neither process nor triggerEvent, so any caching or listener notice after parsing
 * comes from the parent class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.media

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.media.HttpInboundGetVideoChatStickerListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.media.LbHttpInboundGetVideoChatStickerListPacketDataParser

@HttpRequest(url = "vdstckr/gtvdstckrinf")
@NotThreadSafe
class HttpGetVideoChatStickerListPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Unlike the other packets here, the holder is built without any request data.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetVideoChatStickerListPacketData()
    }

    override fun getInboundData(): HttpInboundGetVideoChatStickerListPacketData {
        return inboundData as HttpInboundGetVideoChatStickerListPacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // inboundData is cast directly instead of through getInboundData, which has the same
        // effect; a holder of another type throws ClassCastException.
        LbHttpInboundGetVideoChatStickerListPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetVideoChatStickerListPacketData
        )
    }

    fun send(): CancellableFuture {
        // Called without a serialized body, unlike the other packets here.
        return sendRequest()
    }
}
