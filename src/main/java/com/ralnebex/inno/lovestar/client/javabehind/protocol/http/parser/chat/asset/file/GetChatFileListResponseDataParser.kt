/*
 * Turns a raw HTTP response into a file list result. parse takes the data object, stores the "ise"
 * flag, then walks the "files" array, handing each element to the subclass's parseChatFile and
 * collecting the results into an immutable list in array order. Callers pass in the result holder,
 * which parse fills in place instead of returning a new one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.file

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.LbGetChatFileListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.GetChatAssetListResponseDataParser

abstract class GetChatFileListResponseDataParser : GetChatAssetListResponseDataParser() {

    @Throws(JsonException::class)
    fun parse(rawJsonData: String, data: LbGetChatFileListResponseData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawJsonData)
        // Nothing catches exceptions here, so a failure while parsing the file array leaves data
        // with the new isEnd but its old chatFileList.
        data.isEnd = parseIsEnd(dataObject)
        data.chatFileList = parseChatFileList(JsonParser.getJsonArray(dataObject, "files"))
    }

    abstract fun parseChatFile(jsonObject: JsonObject): ChatFile

    private fun parseChatFileList(jsonArray: JsonArray): ImmutableList<ChatFile> {
        val chatFileListBuilder = ImmutableList.Builder<ChatFile>()
        val length = jsonArray.length()
        for (i in 0 until length) {
            val chatFile = parseChatFile(JsonParser.getJsonObject(jsonArray, i))
            chatFileListBuilder.add(chatFile)
        }
        return chatFileListBuilder.build()
    }

}
