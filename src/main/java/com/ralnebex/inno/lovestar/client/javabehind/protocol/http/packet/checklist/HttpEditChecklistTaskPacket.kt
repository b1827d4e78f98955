/*
 * Sends a checklist task change. send serializes the outbound data and hands it to sendRequest;
 * nothing in the answer is parsed here. The class is internal, so only code in the same module can
 * build it, and the callback passes unchanged to the base packet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.checklist

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundEditChecklistTaskPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.checklist.HttpOutboundEditChecklistTaskPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.def.checklist.HttpEditChecklistTaskProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Marks a checklist task done or not done, with its note.
 */
@NotThreadSafe
@HttpRequest(url = HttpEditChecklistTaskProtocol.URL)
internal class HttpEditChecklistTaskPacket(callback: HttpCallback?, private val outboundData: HttpOutboundEditChecklistTaskPacketData) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Returns the future from sendRequest. The body is built from outboundData at this call.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundEditChecklistTaskPacketDataSerializer.serialize(outboundData))
}
