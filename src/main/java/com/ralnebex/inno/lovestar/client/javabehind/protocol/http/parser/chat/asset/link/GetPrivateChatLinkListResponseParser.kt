/*
 * Singleton link parser for private chats that builds each ChatLink with a fresh
 * PrivateChatLinkParser, while the shared base does the rest of the work.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.link

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.link.PrivateChatLinkParser

object GetPrivateChatLinkListResponseParser : GetChatLinkListResponseParser() {

    override fun parseChatLink(jsonObject: JsonObject): ChatLink = PrivateChatLinkParser().parse(jsonObject)

}
