/*
 * Sends a change to the couple's shared time by serializing the constructor's outbound data; it
 * carries the same annotation URL value as HttpChangeMyPortalBackgroundPacket.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyBeCoupleTimePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.chat.HttpOutboundChangeMyBeCoupleTimePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 修改在一起的时间
 */
@HttpRequest(url = "prm/e")
@NotThreadSafe
class HttpChangeMyBeCoupleTimePacket(callback: HttpCallback?, private val outboundData: HttpOutboundChangeMyBeCoupleTimePacketData) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Serializes at call time and returns sendRequest's future; this class creates and parses no
     * reply object.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundChangeMyBeCoupleTimePacketDataSerializer.serialize(outboundData))
}
