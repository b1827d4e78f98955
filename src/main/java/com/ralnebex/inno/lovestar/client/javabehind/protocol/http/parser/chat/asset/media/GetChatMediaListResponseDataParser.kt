/*
 * Parses a media list response into the holder passed to parse: the data object's "ise" flag is
 * stored, then each "md" entry goes through the subclass's parseChatMedia. Unlike the file and
 * link parsers, an entry that is unrecognized media does not fail the call; it is dropped and the
 * rest are kept.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.media

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedChatMediaException
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatMediaListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.GetChatAssetListResponseDataParser

abstract class GetChatMediaListResponseDataParser : GetChatAssetListResponseDataParser() {

    @Throws(JsonException::class)
    fun parse(rawJson: String, data: GetChatMediaListResponseData) {
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
        // Reads the same "ise" key that parseIsEnd reads, but directly.
        data.isEnd = getBooleanOrFalse(dataObject, "ise")
        data.chatMediaList = parseChatMediaList(JsonParser.getJsonArray(dataObject, "md"))
    }

    /**
     * Implementations signal entries they cannot map by throwing this exception, which the list
     * loop catches.
     */
    @Throws(UnrecognizedChatMediaException::class)
    abstract fun parseChatMedia(jsonObject: JsonObject): ChatMedia

    /**
     * Example: with three entries where the second throws UnrecognizedChatMediaException, the
     * result holds the first and third in their original order. Other exceptions still propagate.
     */
    private fun parseChatMediaList(jsonArray: JsonArray): ImmutableList<ChatMedia> {
        val chatMediaListBuilder: ImmutableList.Builder<ChatMedia> = ImmutableList.Builder()
        val length = jsonArray.length()
        for (i in 0 until length) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, i)
            try {
                chatMediaListBuilder.add(parseChatMedia(jsonObject))
            } catch (ignore: UnrecognizedChatMediaException) {
                // unrecognized media entries are skipped
            }
        }
        return chatMediaListBuilder.build()
    }

}
