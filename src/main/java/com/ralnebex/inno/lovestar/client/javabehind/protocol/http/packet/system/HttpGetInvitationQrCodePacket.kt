/*
 * Fetches the invitation QR code from invt/ginvtqrcd and stores its parts on MeAgent.
 * createInboundData supplies the HttpInboundGetInvitationQrCodePacketData that parse fills. When
 * the operation succeeded, process takes the inbound data and saves its QR code URL, invite code
 * and hash. No event is fired to listeners.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetInvitationQrCodePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetInvitationQrCodePacketDataParser

@NotThreadSafe
@HttpRequest(url = "invt/ginvtqrcd")
class HttpGetInvitationQrCodePacket internal constructor(httpCallback: HttpCallback?) :
        AbstractSecuredHttpProtocolPacket(httpCallback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetInvitationQrCodePacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetInvitationQrCodePacketDataParser.parse(rawData, inboundData as HttpInboundGetInvitationQrCodePacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // This tests the data parameter, not inboundData as the chat-room background packet does.
        // On failure MeAgent keeps whatever values it held before.
        if (data.isOperationSuccessful) {
            // The cast assumes process receives the object built by createInboundData. Any other
            // type throws ClassCastException.
            val packetData = data as HttpInboundGetInvitationQrCodePacketData
            val meAgent = MeAgent
            meAgent.storeInvitationQrCodeUrl(packetData.qrCodeUrl)
            meAgent.storeInviteCode(packetData.inviteCode)
            // All three values come from the same response, so the URL, code and hash stay
            // consistent with each other.
            meAgent.storeInvitationHash(packetData.hash)
        }
    }

    fun send(): CancellableFuture = sendRequest()
}
