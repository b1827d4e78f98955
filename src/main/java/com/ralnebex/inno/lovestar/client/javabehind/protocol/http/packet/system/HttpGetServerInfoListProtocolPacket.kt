/*
 * Fetches the server list and, on success, caches it, loads the socket server entries and starts
 * the mobile socket connection. On failure it may schedule a delayed retry through MiscFacade.
 * triggerEvent passes the parsed LbGetServerInfoListResponseData to message listeners whether or
 * not the call succeeded. parse, process and triggerEvent all cast to the holder that
 * createInboundData sets.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.socket.SocketServerInfoContainer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.thread.UIThread
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.system.ServerInfoDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.connection.MobileSocketManager
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbGetServerInfoListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.ServerInfoResponseDataParser

@HttpRequest(url = "v1/srv/gsi")
@NotThreadSafe
class HttpGetServerInfoListProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = LbGetServerInfoListResponseData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        ServerInfoResponseDataParser.parse(rawData, inboundData as LbGetServerInfoListResponseData)
    }

    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            // A successful response must carry serverInfoData; the !! on the next line throws if
            // the parser left it null.
            val serverInfoData = (data as LbGetServerInfoListResponseData).serverInfoData
            val serverInfoStore = ServerInfoDataSerializer.serialize(serverInfoData!!)
            // The cache write comes before the in-memory fill, so the cached copy is already
            // updated if a later step throws.
            CacheProxy.storeServerInfo(serverInfoStore)
            SocketServerInfoContainer.fillServerList(serverInfoData.socketServerInfoList)
            // connect runs last, after SocketServerInfoContainer already holds the freshly
            // received socket server list.
            MobileSocketManager.connect()
        } else {
            // 请求失败但仍有效且没有缓存时，延迟从缓存初始化Socket信息并重新请求
            if (isResponseDataFailedButValid(data) && Strings.isNullOrEmpty(CacheProxy.getServerInfo())) {
                // The retried request uses EmptyHttpCallback, so it reports to no caller; the
                // delay argument given to delayExecute is 5 * 1000.
                UIThread.delayExecute(Runnable {
                    MiscFacade.initSocketInfoFromCacheAndSendGetServerInfoListRequest(
                        EmptyHttpCallback
                    )
                }, 5 * 1000)
            }
        }

    }

    override fun triggerEvent() {
        // There is no success check here, so listeners get the parsed holder for failed responses
        // as well and must test isOperationSuccessful themselves.
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onGetServerInfoList(inboundData as LbGetServerInfoListResponseData)
            }
        })
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }

    // 请求不成功，但是有token并且有userid也认为是有效的
    private fun isResponseDataFailedButValid(data: HttpInboundPacketData): Boolean {
        // Returns true only when the operation failed, the stored token is neither null nor empty,
        // and the user id is not -1; a successful response always yields false.
        if (!data.isOperationSuccessful) {
            val settings = LbClientSettings.get()
            if (!Strings.isNullOrEmpty(settings.token) && Me.get().userId != -1L) {
                return true
            }
        }
        return false
    }

}
