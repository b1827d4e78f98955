/*
 * Finds the smallest cursor in a batch of inbound chat messages by taking the minimum of the
 * cursors the core extractor collects. An empty batch makes Collections.min throw
 * NoSuchElementException.
 */
package com.ralnebex.inno.lovestar.client.javabehind.extractor

import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.core.extractor.CursorExtractor as CoreCursorExtractor

import java.util.Collections

object CursorExtractor {

    @JvmStatic
    fun extractMinMessageCursor(dataCollection: Collection<ServerChatMessageData>): Long
            = Collections.min(CoreCursorExtractor.extractCursorSet(dataCollection))
}
