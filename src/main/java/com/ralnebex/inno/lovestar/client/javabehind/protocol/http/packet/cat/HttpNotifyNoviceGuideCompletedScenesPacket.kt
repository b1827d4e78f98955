/*
 * Tells the server which scenes of the novice guide are done. The
 * HttpOutboundNoviceGuideScenePacketData given at construction is serialized into the request body
 * and passed to the inherited sendRequest. This class sends only and defines no inbound data or
 * parsing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.cat.HttpOutboundNoviceGuideScenePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.cat.HttpOutboundNotifyNoviceGuideCompletedScenesPacketDataSerializer

/**
 * 通知服务器 新手引导已完成的场景
 */
@HttpRequest(url = "v1/cpl/ang")
@NotThreadSafe
class HttpNotifyNoviceGuideCompletedScenesPacket(callback: HttpCallback?,
                                                 private val outboundData: HttpOutboundNoviceGuideScenePacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        // Serialization happens inside send, so changes made to the outbound object after
        // construction but before this call are included in the body.
        return sendRequest(HttpOutboundNotifyNoviceGuideCompletedScenesPacketDataSerializer.serialize(outboundData))
    }
}
