/*
 * Sends a new love letter by serializing the outbound data given at construction and passing the
 * resulting string to sendRequest; this class creates and parses no reply object of its own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.loveletter

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter.HttpOutboundCreateLoveLetterPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.loveletter.HttpOutboundCreateLoveLetterPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 发送情书
 */
@HttpRequest(url = "lvlttr/add")
@NotThreadSafe
class HttpCreateLoveLetterPacket(callback: HttpCallback?, private val outboundData: HttpOutboundCreateLoveLetterPacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Serializes outboundData each time send runs, not in the constructor, and returns the
     * CancellableFuture from sendRequest unchanged.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundCreateLoveLetterPacketDataSerializer.serialize(outboundData))
}
