/*
 * Keeps a keyword search index of text and image messages in ChatSearchCache, scoped to myUserId
 * and a room id. New messages are filtered to TEXT and IMAGE, turned into one index record by
 * LbTextAndImageMessageIndexCacheDataBuilder, and stored only if the record's content is not
 * empty. When a MessageServerReceivedEvent arrives through the listener, the cached message is
 * looked up by uuid via ChatAgent, and for text or image messages its index entry is moved from
 * the local cursor to the cursor in the event. The remaining methods pass clearing, removal, bulk
 * storing and searching straight through to ChatSearchCache.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.chat

import com.google.common.base.Optional
import com.google.common.collect.Multimap
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.LbTextAndImageMessageIndexCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatSearchCache
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.PrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyPrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.MessageServerReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.storage.model.OneContentColumnIndexCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl

object ChatSearchAgent : AbstractAgent() {

    /**
     * Handles MessageServerReceivedEvent by calling handle; every other private chat event gets
     * the empty behaviour inherited from EmptyPrivateChatEventListener.
     */
    val listener: PrivateChatEventListener = PrivateChatEventListenerImpl()

    fun clearMessageIndexData(roomId: Long) {
        ChatSearchCache.clearMessageIndexData(myUserId, roomId)
    }

    fun removeMessageIndexData(roomId: Long, cursor: Long) {
        ChatSearchCache.removeMessageIndex(myUserId, roomId, cursor)
    }

    fun removeMessageIndexDataBeforeCursor(roomId: Long, cursor: Long) {
        ChatSearchCache.removeMessageIndexDataBeforeCursor(myUserId, roomId, cursor)
    }

    /**
     * ChatSearchCache does all the matching; this only adds myUserId and returns the set of Long
     * values the cache reports for the keyword in that room.
     */
    fun searchTextAndImageMessage(roomId: Long, keyword: String): Set<Long> {
        return ChatSearchCache.searchTextAndImageMessage(myUserId, roomId, keyword)
    }

    fun storeSearchIndexData(message: LbMessage) {
        //  only keep text and image messages
        if (message.content.contentType == MessageContent.Type.TEXT ||
                message.content.contentType == MessageContent.Type.IMAGE
        ) {
            storeTextAndImageMessageSearchIndexData(message)
        }
    }

    /**
     * Bulk path: the multimap goes to the cache unchanged, so neither the content-type filter nor
     * the empty-content check applies here.
     */
    fun storeTextAndImageMessageIndexData(dataMap: Multimap<Long, OneContentColumnIndexCacheData>) {
        ChatSearchCache.storeTextAndImageMessageIndexData(myUserId, dataMap)
    }

    /**
     * The room id is the message's dialogistUid. This method skips the TEXT/IMAGE check in
     * storeSearchIndexData, so callers that use it directly must filter by type themselves.
     */
    fun storeTextAndImageMessageSearchIndexData(message: LbMessage) {
        storeTextAndImageMessageIndexData(message.dialogistUid,
                LbTextAndImageMessageIndexCacheDataBuilder.build(message))
    }

    private fun handle(event: MessageServerReceivedEvent) {
        // The lookup uses the event's uuid. If it finds nothing, there is no local record whose
        // cursor could be moved, so the event is ignored.
        val messageCacheData: Optional<PrivateChatMessageCacheDataImpl> = ChatAgent.getMessageCacheData(event.uuid)
        if (messageCacheData.isPresent) {
            updateMessageCursor(event, messageCacheData.get())
        }
    }

    private fun storeTextAndImageMessageIndexData(roomId: Long,
                                                  data: OneContentColumnIndexCacheData) {
        // Records with empty content are dropped, so a message the builder produced no text for
        // never enters the index.
        if (data.content.isNotEmpty()) {
            ChatSearchCache.storeTextAndImageMessageIndexData(myUserId, roomId, data)
        }
    }

    /**
     * The type comes from the stored cache data, not from the event, and it matches the types that
     * storeSearchIndexData lets into the index.
     */
    private fun updateMessageCursor(event: MessageServerReceivedEvent,
                                    messageCacheData: PrivateChatMessageCacheDataImpl) {
        // Text and image messages get their index cursor moved. Other types have no index entry.
        when (MessageContent.Type.from(messageCacheData.type)) {
            MessageContent.Type.TEXT,
            MessageContent.Type.IMAGE -> updateTextMessageCursor(event, messageCacheData)
            else -> Unit
        }
    }

    private fun updateTextMessageCursor(event: MessageServerReceivedEvent,
                                        messageCacheData: PrivateChatMessageCacheDataImpl) {
        // Old cursor is the local one from the cache record, new cursor is the server's. Example:
        // a record stored at cursor 17 with an event cursor of 42 asks the cache to move the
        // room's index entry from 17 to 42.
        ChatSearchCache.updateTextAndImageMessageIndexDataCursor(myUserId, event.roomId,
                messageCacheData.cursor, event.cursor)
    }

    private class PrivateChatEventListenerImpl : EmptyPrivateChatEventListener() {
        override fun on(event: MessageServerReceivedEvent) {
            handle(event)
        }
    }

}
