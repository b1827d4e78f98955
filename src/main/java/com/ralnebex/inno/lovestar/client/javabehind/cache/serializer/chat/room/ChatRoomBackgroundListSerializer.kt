/*
 * Converts the list of chat-room backgrounds to and from a JSON array with one object per
 * background, holding an id, a URL value and an extension. serialize writes every element in list
 * order. deserialize catches JsonException itself, logs it and returns whatever list it has built
 * up to that point.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.room

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.setting.ChatRoomBackground

object ChatRoomBackgroundListSerializer {

    //聊天室背景列表
    private const val ID = "id"
    private const val URL_EXCLUDE_PREFIX = "url_ex_pfx"
    private const val EXTENSION = "ext"

    fun deserialize(rawData: String): MutableList<ChatRoomBackground> {
        val result = mutableListOf<ChatRoomBackground>()

        try {
            val backgroundlist = JSONUtil.createJsonArray(rawData)
            for (i in 0 until backgroundlist.length()) {
                val data = JsonParser.getJsonObject(backgroundlist, i)
                // An absent key does not stop the loop. The id takes the not-set value, and the
                // two strings become empty.
                val id: Int = getIntegerOrNotSet(data, ID)
                val urlExPfx: String = JsonParser.getStringOrEmpty(data, URL_EXCLUDE_PREFIX)
                val ext: String = JsonParser.getStringOrEmpty(data, EXTENSION)
                result.add(ChatRoomBackground(id, urlExPfx, ext))
            }
        } catch (e: JsonException) {
            // Entries added before the failure are kept. For example, if the array itself cannot
            // be parsed, the result is an empty list, and if the third element fails, the first
            // two are returned.
            Logger.log(e)
        }
        return result
    }

    fun serialize(backgroundList: List<ChatRoomBackground>): String {
        val jsonArray = Serializer.createJsonArray()
        backgroundList.forEach {
            val jsonObject = JsonBuilder()
                .append(ID, it.id)
                .append(URL_EXCLUDE_PREFIX, it.urlExPfx)
                .append(EXTENSION, it.extension)
                .build()
            jsonArray.put(jsonObject)
        }
        return jsonArray.toString()
    }
}
