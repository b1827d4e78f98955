/*
 * Reads the ChatLink id for private chats from the prlid key; every other field comes from
 * ChatLinkParser.parse.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.link

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getLongOrNotSet

class PrivateChatLinkParser: ChatLinkParser() {
    override fun parseId(jsonObject: JsonObject): Long {
        return jsonObject.getLongOrNotSet("prlid")
    }
}
