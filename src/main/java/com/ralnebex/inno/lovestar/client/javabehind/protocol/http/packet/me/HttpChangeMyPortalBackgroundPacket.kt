/*
 * Sends a new shared background setting by serializing the constructor's outbound data; it is
 * annotated with the same URL value as HttpChangeMyBeCoupleTimePacket.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyPortalBackgroundPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.chat.HttpOutboundChangeMyPortalBackgroundPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 修改关于两个人的背景图
 */
@HttpRequest(url = "prm/e")
@NotThreadSafe
class HttpChangeMyPortalBackgroundPacket(callback: HttpCallback?, private val outboundData: HttpOutboundChangeMyPortalBackgroundPacketData) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * The data is serialized on each send call, and the CancellableFuture from sendRequest is
     * returned unchanged; no reply object is created or parsed here.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundChangeMyPortalBackgroundPacketDataSerializer.serialize(outboundData))
}
