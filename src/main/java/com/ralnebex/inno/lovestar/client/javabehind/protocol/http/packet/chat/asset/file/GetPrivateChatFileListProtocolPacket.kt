/*
 * Private-chat variant of the file list request. It supplies ChatFileAgent as the cache target and
 * fills the shared inbound data with GetPrivateChatFileListResponseDataParser. It sends the
 * serialized request data and posts the filled response through ChatEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.file

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.chat.room.asset.GetPrivateChatFileListRequestDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatFileAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.file.GetPrivateChatFileListResponseDataParser

/**
 * 描述：拉取私聊的文件列表数据包
 */
@HttpRequest(url = "prm/gsf")
class GetPrivateChatFileListProtocolPacket(
    callback: HttpCallback?,
    requestData: HttpOutboundGetChatAssetListPacketData
) : AbstractGetChatFileListProtocolPacket(callback, requestData) {
    override fun getChatFileAgent(): ChatFileAgent {
        return ChatFileAgent
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Writes the parsed fields into the object made by createInboundData, which process and
        // triggerEvent then read. A JsonException from malformed text propagates to the caller.
        GetPrivateChatFileListResponseDataParser().parse(rawData, getInboundData())
    }

    fun send(): CancellableFuture {
        // The request data is serialized by GetPrivateChatFileListRequestDataSerializer before
        // sending. The returned CancellableFuture lets the caller cancel the pending request.
        return sendRequest(GetPrivateChatFileListRequestDataSerializer.serialize(requestData))
    }


    /**
     * 发布收到 HTTP 响应数据包的事件。
     */
    override fun triggerEvent() {
        // Posts the same response object that parse filled, so subscribers see the request it was
        // built from along with the file list.
        ChatEventManager.postHttpInboundPacketReceivedEvent(getInboundData())
    }
}
