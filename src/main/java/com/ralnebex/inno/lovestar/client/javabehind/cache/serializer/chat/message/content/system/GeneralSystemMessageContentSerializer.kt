/*
 * Converts general system message text to and from JSON using the keys "tp" and "text". One
 * serialize overload builds the JSON from an existing GeneralSystemMessageContent. The other
 * builds it straight from ServerChatMessageData, using contentSubType as the type and
 * rawContentData as the text. deserialize reads back only the text.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GeneralSystemMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

internal object GeneralSystemMessageContentSerializer {

    private const val KEY_TYPE = "tp"
    private const val KEY_TEXT = "text"

    fun deserialize(rawContent: String): GeneralSystemMessageContent {
        val jsonObject = Serializer.createJsonObject(rawContent)
        val text = JsonParser.getStringOrEmpty(jsonObject, KEY_TEXT)
        return GeneralSystemMessageContent(text)
    }

    fun serialize(content: GeneralSystemMessageContent): JsonObject {
        return Serializer.createJsonObject().apply {
            Serializer.put(this, KEY_TYPE, content.systemMessageType.value)
            Serializer.put(this, KEY_TEXT, content.text)
        }
    }

    /**
     * Stores server data in the same two-key shape as locally built content, so deserialize and
     * the type dispatch in LbSystemMessageContentSerializer can read either kind back.
     */
    fun serialize(data: ServerChatMessageData): JsonObject {
        return Serializer.createJsonObject().apply {
            Serializer.put(this, KEY_TYPE, data.contentSubType)
            Serializer.put(this, KEY_TEXT, data.rawContentData)
        }
    }
}
