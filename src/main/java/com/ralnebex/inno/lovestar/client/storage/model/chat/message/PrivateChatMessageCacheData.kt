/*
 * Adds dialogistUid to a cached chat message for private chats.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message

interface PrivateChatMessageCacheData: ChatMessageCacheData {
    val dialogistUid: Long
}
