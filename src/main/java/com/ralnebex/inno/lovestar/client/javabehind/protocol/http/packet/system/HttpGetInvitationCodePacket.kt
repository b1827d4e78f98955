/*
 * Fetches a registration invitation code from invt/greginvtcd. createInboundData supplies an empty
 * HttpInboundGetInvitationCodePacketData, parse fills it from the response text, and send posts
 * the request. With no process or event override, this class neither stores nor broadcasts the
 * result.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetInvitationCodePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetInvitationCodePacketDataParser

@NotThreadSafe
@HttpRequest(url = "invt/greginvtcd")
class HttpGetInvitationCodePacket internal constructor(httpCallback: HttpCallback?) :
        AbstractSecuredHttpProtocolPacket(httpCallback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetInvitationCodePacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // If createInboundData has not set inboundData to this type, the cast throws before
        // parsing begins. Malformed text raises JsonException.
        HttpInboundGetInvitationCodePacketDataParser.parse(rawData, inboundData as HttpInboundGetInvitationCodePacketData)
    }

    /**
     * An empty JSON object is sent as the body, where the other argument-free packets call
     * sendRequest with nothing.
     */
    fun send(): CancellableFuture = sendRequest(JsonFactory.createJsonObject())
}
