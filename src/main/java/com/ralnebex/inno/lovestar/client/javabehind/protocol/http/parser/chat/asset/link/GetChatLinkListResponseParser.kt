/*
 * Link-list counterpart of the file parser. parse wraps the raw string in a JSON object, takes the
 * data object, stores the "ise" flag and builds an immutable list from the "lnks" array, passing
 * each element to the subclass's parseChatLink. The holder passed in is filled in place, and
 * nothing is returned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.link

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatLinkListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.GetChatAssetListResponseDataParser

abstract class GetChatLinkListResponseParser : GetChatAssetListResponseDataParser() {

    @Throws(JsonException::class)
    fun parse(rawJson: String, data: GetChatLinkListResponseData) {
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
        data.isEnd = parseIsEnd(dataObject)
        data.chatLinkList = parseDataList(JsonParser.getJsonArray(dataObject, "lnks"))
    }

    /**
     * Element order is kept, and an empty array yields an empty list. Any exception from
     * parseChatLink stops the whole parse.
     */
    private fun parseDataList(userArray: JsonArray): ImmutableList<ChatLink> {
        val builder = ImmutableList.Builder<ChatLink>()
        val length = userArray.length()
        for (i in 0 until length) {
            builder.add(parseChatLink(JsonParser.getJsonObject(userArray, i)))
        }
        return builder.build()
    }

    abstract fun parseChatLink(jsonObject: JsonObject): ChatLink

}
