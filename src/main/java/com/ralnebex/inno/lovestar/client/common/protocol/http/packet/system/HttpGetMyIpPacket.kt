/*
 * Asks the server for the client's own IP address and, when the reply reports success, stores it
 * in the shared client settings. It fills in the secured HTTP packet base class's hooks.
 * createInboundData supplies the typed holder, parse fills that holder from the raw reply, process
 * copies the IP into the settings, and triggerEvent posts the filled holder to the HTTP event
 * manager. The request is sent without an auth token, and the reply is read as plain text rather
 * than decrypted.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.LbAbstractClientSettings
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundGetMyIpPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.parser.HttpInboundGetMyIpPacketDataParser
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "sys/ip")
@NotThreadSafe
class HttpGetMyIpPacket : AbstractSecuredHttpProtocolPacket {
    constructor(callback: HttpCallback?) : super(callback)

    override fun createInboundData() {
        inboundData = HttpInboundGetMyIpPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetMyIpPacketDataParser.parse(rawData, inboundData as HttpInboundGetMyIpPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // Settings change only on success, so a failed lookup leaves the last stored currentIp in
        // place.
        if (inboundData!!.isOperationSuccessful) {
            val settings: LbAbstractClientSettings = UtilityFactory.getClientSettings()
            settings.currentIp = (inboundData as HttpInboundGetMyIpPacketData).ip
        }
    }

    fun send(): CancellableFuture {
        return sendRequestWithoutToken()
    }

    override fun triggerEvent() {
        httpEventManager.postGetMyIpPacketReceivedEvent(inboundData as HttpInboundGetMyIpPacketData)
    }

    override fun responseNeedDecrypt(): Boolean {
        return false
    }
}
