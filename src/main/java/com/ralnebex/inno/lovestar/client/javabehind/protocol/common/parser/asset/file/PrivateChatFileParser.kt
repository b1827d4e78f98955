/*
 * Reads the ChatFile id for private chats from the prfid key; every other field comes from
 * ChatFileParser.parse.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.file

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getLongOrNotSet

class PrivateChatFileParser: ChatFileParser() {
    override fun parseId(jsonObject: JsonObject): Long {
        return jsonObject.getLongOrNotSet("prfid")
    }
}
