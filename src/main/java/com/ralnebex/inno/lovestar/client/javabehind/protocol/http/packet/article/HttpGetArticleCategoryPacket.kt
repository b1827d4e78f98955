/*
 * Fetches article category data for the current user and, on success, stores it and notifies
 * listeners. createInboundData allocates the result object and parse fills it. process then saves
 * its raw data and a server timestamp under the user id from Me, and fires an article event. send
 * posts the request with no body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.test.ClientInternalTest
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ArticleEventManager
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleCategoryPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetArticleCategoryPacketDataParser

@NotThreadSafe
@HttpRequest(url = "artcl/gtartclctgry")
class HttpGetArticleCategoryPacket : AbstractSecuredHttpProtocolPacket() {

    override fun createInboundData() {
        inboundData = HttpInboundGetArticleCategoryPacketData()
    }

    override fun getInboundData(): HttpInboundGetArticleCategoryPacketData =
        inboundData as HttpInboundGetArticleCategoryPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetArticleCategoryPacketDataParser.parse(rawData, getInboundData())
    }

    override fun process(data: HttpInboundPacketData) {
        // On a failed response nothing is stored, no timestamp is written and no event fires.
        if (data.isOperationSuccessful) {
            // The cast requires the data argument to be a HttpInboundGetArticleCategoryPacketData;
            // otherwise process throws before storing anything.
            UserRegistry.storeArticleCategory(Me.get().userId, (data as HttpInboundGetArticleCategoryPacketData).rawData)
            // The stored time comes from the server timestamp rather than the device clock, and it
            // is written only after the category data.
            UserRegistry.storeLastGetCategoryTime(Me.get().userId, CoreUtil.getServerTimestamp())
            // The event carries this packet's own inboundData, not the data argument, so listeners
            // see the object filled by parse.
            ArticleEventManager.fire(getInboundData())
        }
    }

    /**
     * A new ClientInternalTest instance decides on every call whether the response is decrypted.
     */
    override fun responseNeedDecrypt(): Boolean {
        return ClientInternalTest().responseNeedDecrypt()
    }

    /**
     * Unlike the other packets here, no body is passed to sendRequest.
     */
    fun send(): CancellableFuture {
        return sendRequest()
    }
}
