/*
 * Stores greeting message content as a small JSON object holding a numeric greeting type under
 * "tp" and the text under "t".
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent

object GreetingMessageContentSerializer {

    @Throws(JsonException::class)
    fun deserialize(rawContent: String): GreetingMessageContent {
        val jsonObject = JsonFactory.createJsonObject(rawContent)
        // A missing "tp" falls back to the value of MessageContent.Type.UNKNOWN, and the number is
        // then mapped through GreetingMessageContent.Type.from.
        val type = jsonObject.getIntegerOrDefault(
            "tp",
            MessageContent.Type.UNKNOWN.value
        )
        val text = JsonParser.getStringOrEmpty(jsonObject, "t")
        return GreetingMessageContent(GreetingMessageContent.Type.from(type), text)
    }

    fun serialize(content: GreetingMessageContent): JsonObject {
        // Writes the numeric value of the greeting type, the same number deserialize passes to
        // Type.from.
        return JsonBuilder()
            .append("tp", content.greetingType.value)
            .append("t", content.text)
            .build()
    }
}
