/*
 * Turns a JSON chat link entry into a ChatLink carrying the shared asset fields plus an immutable
 * list of links. parse calls the inherited readers, then parseLinkList walks the lnkitms array and
 * maps each element through parseLink. Subclasses supply the id key through parseId.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.link

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChatLinkItemData
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.ChatAssetParser

abstract class ChatLinkParser: ChatAssetParser() {

    fun parse(jsonObject: JsonObject): ChatLink {
        val id = parseId(jsonObject)
        val timestamp = parseTimestamp(jsonObject)
        val cursor = parseCursor(jsonObject)
        val uuid = parseUuid(jsonObject)
        val sender: Sender = parseSender(jsonObject)
        val linkList = parseLinkList(jsonObject)
        return ChatLink(id, cursor, timestamp, uuid, sender, linkList)
    }

    private fun parseLink(jsonObject: JsonObject): ServerChatLinkItemData {
        // Only the lnk string of each item is kept; any other keys in the item are ignored.
        return ServerChatLinkItemData(JsonParser.getStringOrEmpty(jsonObject, "lnk"))
    }

    private fun parseLinkList(jsonObject: JsonObject): ImmutableList<ServerChatLinkItemData> {
        val jsonArray = JsonParser.getJsonArray(jsonObject, "lnkitms")
        val builder = ImmutableList.Builder<ServerChatLinkItemData>()
        // Items are added in array order, so the list matches the JSON order, and an array of
        // length zero yields an empty list.
        for (index in 0 until jsonArray.length()) {
            builder.add(parseLink(JsonParser.getJsonObject(jsonArray, index)))
        }
        return builder.build()
    }

    abstract fun parseId(jsonObject: JsonObject): Long
}
