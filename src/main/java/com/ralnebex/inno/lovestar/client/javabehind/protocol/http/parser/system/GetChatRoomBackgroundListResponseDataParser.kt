/*
 * Builds the chat room background list from a response payload. parse unwraps the data object and
 * passes it to parseBackgroundList. When "bg" is present, that method turns each array entry into
 * a ChatRoomBackground from its "bgid", "pre" and "suf" fields and stores the whole list on the
 * response data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.setting.ChatRoomBackground
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbGetChatRoomBackgroundListResponseData

object GetChatRoomBackgroundListResponseDataParser {
    /**
     * <pre>
     * {
     * "bg":[{"bgid":1,"suf":"","pre":""}],
     * ...
     * }
    </pre> *
     */
    @JvmStatic
    fun parse(data: String, responseData: LbGetChatRoomBackgroundListResponseData) {
        val jsonObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(data))
        parseBackgroundList(jsonObject, responseData)
    }

    private fun parseBackgroundList(`object`: JsonObject, responseData: LbGetChatRoomBackgroundListResponseData) {
        // Without "bg" the response's backgroundList is not assigned at all; an empty array sets
        // it to an empty list.
        if (`object`.has("bg")) {
            val backgroundJsonArray = JsonParser.getJsonArray(`object`, "bg")
            val backgroundList: MutableList<ChatRoomBackground> = ArrayList()
            for (i in 0 until backgroundJsonArray.length()) {
                val backgroundObject = JsonParser.getJsonObject(backgroundJsonArray, i)
                // Each field is read through a fallback helper rather than a has check. The
                // constructor takes id, prefix, suffix in that order, not the "suf", "pre" order
                // of the sample payload.
                val backgroundId = getIntegerOrNotSet(backgroundObject, "bgid")
                val prefix = JsonParser.getStringOrEmpty(backgroundObject, "pre")
                val suffix = JsonParser.getStringOrEmpty(backgroundObject, "suf")
                backgroundList.add(ChatRoomBackground(backgroundId, prefix, suffix))
            }
            responseData.backgroundList = backgroundList
        }
    }
}
