/*
 * Fetches user information from "usr/i", updates the user cache when the call succeeds, and
 * notifies message listeners. send serializes requestData. createInboundData builds a
 * GetUserInfoResponseData that is also given requestData, and parse fills it. process copies its
 * userData into UserCacheDataUpdater, and triggerEvent hands the same response object to listeners
 * through MessageListenerManager. The base class decides when process and triggerEvent run and in
 * which order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.user

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.user.GetUserInfoRequestDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.user.GetUserInfoResponseDataParser

@HttpRequest(url = "usr/i")
@NotThreadSafe
class HttpGetUserInfoProtocolPacket(
    callback: HttpCallback?,
    private val requestData: HttpOutboundGetUserInfoPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // The response object receives the request data when it is built, before any response is
        // parsed into it.
        inboundData = GetUserInfoResponseData(requestData)
    }

    override fun getInboundData(): GetUserInfoResponseData {
        return inboundData as GetUserInfoResponseData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        GetUserInfoResponseDataParser.parse(rawData, inboundData as GetUserInfoResponseData)
    }


    /**
     * Success is read from the data argument, but the user data comes from this packet's own
     * inbound object. A failed result or a null userData leaves the cache untouched.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            val userData = getInboundData().userData
            if (userData != null) {
                UserCacheDataUpdater.update(userData)
            }
        }
    }

    fun send(): CancellableFuture {
        return sendRequest(
            GetUserInfoRequestDataSerializer.serialize(requestData)
        )
    }

    /**
     * Unlike process, this does not check isOperationSuccessful; the callback passes the parsed
     * response to onGetUserInformation on whichever listener fire supplies.
     */
    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(param: MessageListener) {
                param.onGetUserInformation(inboundData as GetUserInfoResponseData)
            }
        })
    }
}
