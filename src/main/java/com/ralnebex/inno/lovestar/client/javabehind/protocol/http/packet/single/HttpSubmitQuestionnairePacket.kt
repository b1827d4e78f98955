/*
 * Submits the questionnaire data held in the outbound object, serialising it into the request body
 * when send is called. The class overrides no reply model or processing, so the result is handled
 * through the optional callback and the returned future.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.single

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.single.HttpOutboundSubmitQuestionnairePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.single.HttpOutboundSubmitQuestionnairePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 填写问卷调查的协议包。
 */
@HttpRequest(url = "sngl/si")
@NotThreadSafe
class HttpSubmitQuestionnairePacket(callback: HttpCallback?, private val outboundData: HttpOutboundSubmitQuestionnairePacketData) : AbstractSecuredHttpProtocolPacket(callback) {
    fun send(): CancellableFuture {
        // The body is built from outboundData at the moment send runs, not when the packet is
        // constructed.
        return sendRequest(HttpOutboundSubmitQuestionnairePacketDataSerializer.serialize(outboundData))
    }
}
