/*
 * Reads promotion message content from its stored JSON string as three strings under "des", "url"
 * and "tburl", passed to PromotionMessageContent in that order; there is no writer here, and
 * MessageContentSerializer writes this type as an empty object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PromotionMessageContent

object PromotionMessageContentSerializer {

    fun deserialize(content: String) = JsonFactory.createJsonObject(content).let {
        PromotionMessageContent(
            JsonParser.getStringOrEmpty(it, "des"),
            JsonParser.getStringOrEmpty(it, "url"),
            JsonParser.getStringOrEmpty(it, "tburl")
        )
    }
}
