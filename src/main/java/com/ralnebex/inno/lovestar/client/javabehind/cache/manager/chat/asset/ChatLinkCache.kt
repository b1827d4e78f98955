/*
 * Passes each call about a private chat room's links to the private chat link storage. Links are
 * stored as ChatLinkItem lists per room, read back as strings, searched by keyword within one
 * room, and removed by message uuid.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.asset

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatLinkItem

/**
 * The links sent in the private chat rooms, as serialized link lists, searchable by keyword.
 */
object ChatLinkCache : LbAbstractCache() {

    fun clear(ownerUid: Long, roomId: Long) {
        storage.getPrivateChatLinkStorage().clear(ownerUid, roomId)
    }

    fun get(ownerUid: Long, roomId: Long): List<String> = storage.getPrivateChatLinkStorage().get(ownerUid, roomId)

    fun getSearchLink(ownerUid: Long, roomId: Long, keyword: String): List<String> =
        storage.getPrivateChatLinkStorage().getSearchLink(ownerUid, roomId, keyword)

    /**
     * No room id is given, so the uuids alone pick the links to drop.
     */
    fun remove(ownerUid: Long, uuidList: List<String>) {
        storage.getPrivateChatLinkStorage().remove(ownerUid, uuidList)
    }

    fun storeChatLinks(ownerUid: Long, roomId: Long, chatLinkItemList: List<ChatLinkItem>) {
        storage.getPrivateChatLinkStorage().store(ownerUid, roomId, chatLinkItemList)
    }
}
