/*
 * Keeps the current user's cached chat links per room. Links are stored serialized through
 * ChatLinkSerializer, and reads and searches deserialize each cached string back, keeping only the
 * first link each string yields. Deleting links also removes the matching text messages through
 * ChatAgent. The file also sends the HTTP request for a room's link list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.asset.ChatLinkCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.asset.ChatLinkSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.link.GetPrivateChatLinkListProtocolPacket
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatLinkItem

object ChatLinkAgent : AbstractAgent() {
    fun clear(roomId: Long) {
        ChatLinkCache.clear(myUserId, roomId)
    }

    /**
     * A cached string may deserialize to several links or to none. Only index 0 is kept and empty
     * results are dropped, so three strings where one yields nothing give two links.
     */
    fun get(roomId: Long): List<ChatLink> {
        val result = ArrayList<ChatLink>()
        val chatLinkStringList = ChatLinkCache.get(myUserId, roomId)
        for (s in chatLinkStringList) {
            val chatLinkList = ChatLinkSerializer.deserialize(s)
            if (chatLinkList.isNotEmpty()) {
                result.add(chatLinkList[0])
            }
        }
        return result
    }

    /**
     * Each entry's key and value go to ChatAgent.removeMessage as a TEXT message. The keys are
     * then removed from the link cache in one call after the loop, and an empty map still calls
     * ChatLinkCache.remove with an empty list.
     */
    fun remove(roomId: Long, deleteMap: Map<String, Long>) {
        val deleteList = ArrayList<String>()
        for ((key, longValue) in deleteMap) {
            ChatAgent.removeMessage(key, longValue, roomId, MessageContent.Type.TEXT)
            deleteList.add(key)
        }
        ChatLinkCache.remove(myUserId, deleteList)
    }

    fun searchChatLink(roomId: Long, key: String): List<ChatLink> {
        val result = ArrayList<ChatLink>()
        if (Strings.isNullOrEmpty(key)) return result

        // The trim drops every character up to ' ', so a key made only of spaces or control
        // characters returns an empty list without querying the cache.
        if (key.trim { it <= ' ' } == "") return result

        val me = Me.get()
        val list = ChatLinkCache.getSearchLink(me.userId, roomId, key)
        for (s in list) {
            val chatLinkList = ChatLinkSerializer.deserialize(s)
            if (chatLinkList.isNotEmpty()) {
                result.add(chatLinkList[0])
            }
        }
        return result
    }

    fun sendGetChatLinkListRequest(
        callback: HttpCallback?,
        data: HttpOutboundGetChatAssetListPacketData
    ) {
        GetPrivateChatLinkListProtocolPacket(callback, data).send()
    }

    fun store(roomId: Long, list: List<ChatLink>) {
        val chatLinkItemList: List<ChatLinkItem> = ChatLinkSerializer.serializeForMap(list)
        ChatLinkCache.storeChatLinks(myUserId, roomId, chatLinkItemList)
    }
}
