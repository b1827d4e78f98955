/*
 * Requests an article's details by hash and parses the reply into a details data object.
 * createInboundData allocates that object, getInboundData returns it with its concrete type, and
 * parse hands the raw response to the details parser, which fills the object. send serializes the
 * hash request data and posts it, returning the future.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleByHashPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetArticleByHashPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleDetailsPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.LbHttpInboundGetArticleDetailsPacketDataParser

@NotThreadSafe
@HttpRequest(url = "artcl/gtbyhsh")
class HttpGetArticleByHashPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetArticleByHashPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * This must run before getInboundData or parse, because both cast the field it sets.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetArticleDetailsPacketData()
    }

    /**
     * Narrows the base field by casting; it throws if the field was never set or holds a different
     * type.
     */
    override fun getInboundData(): HttpInboundGetArticleDetailsPacketData =
        inboundData as HttpInboundGetArticleDetailsPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The parser's return value is not kept, so its output must land in the object passed in
        // for getInboundData callers to see it.
        LbHttpInboundGetArticleDetailsPacketDataParser.parse(rawData, getInboundData())
    }

    /**
     * The body is serialized from outboundData on each call, so repeated sends reflect its current
     * contents.
     */
    fun send(): CancellableFuture {
        val body = HttpOutboundGetArticleByHashPacketDataSerializer.serialize(outboundData)
        return sendRequest(body)
    }
}
