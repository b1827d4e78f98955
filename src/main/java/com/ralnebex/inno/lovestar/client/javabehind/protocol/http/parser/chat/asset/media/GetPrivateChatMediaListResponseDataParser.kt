/*
 * Singleton media parser for private chats. Each entry goes to a new ChatMediaParser, and any
 * UnrecognizedChatMediaException it throws is caught by the base loop, which skips that entry.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedChatMediaException
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.media.ChatMediaParser

object GetPrivateChatMediaListResponseDataParser : GetChatMediaListResponseDataParser() {

    @Throws(UnrecognizedChatMediaException::class)
    override fun parseChatMedia(jsonObject: JsonObject): ChatMedia {
        return ChatMediaParser().parse(jsonObject)
    }

}
