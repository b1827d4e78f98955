/*
 * Sends a request to artcl/dlrplyme to remove a reply from the user's own reply list, handing the
 * optional callback to the base class. It overrides neither process nor createInboundData, so any
 * reply handling comes from the base class and that callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundRemoveReplyFromMyReplyListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundRemoveReplyFromMyReplyListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 从我的评论区删除回复.
 *
 */
@HttpRequest(url = "artcl/dlrplyme")
@NotThreadSafe
class HttpRemoveReplyFromMyReplyListPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundRemoveReplyFromMyReplyListPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Builds the JSON from outboundData on each call, then returns sendRequest's future.
     */
    fun send(): CancellableFuture {
        val json = HttpOutboundRemoveReplyFromMyReplyListPacketDataSerializer.serialize(outboundData)
        return sendRequest(json)
    }
}
