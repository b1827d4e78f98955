/*
 * Converts predefined message content to and from a JSON object that holds only the integer value
 * of its type, under the "type" key.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PredefinedMessageContent

object PredefinedMessageContentSerializer {

    private const val KEY_TYPE = "type"

    @JvmStatic
    fun buildJson(content: PredefinedMessageContent): JsonObject =
        JsonBuilder()
            .append(KEY_TYPE, content.type.value)
            .build()

    /**
     * A missing "type" key falls back to the UNKNOWN value before Type.from maps the integer back
     * to a type, so {} and {"type": <UNKNOWN's value>} read the same.
     */
    @JvmStatic
    fun parseJson(content: String): PredefinedMessageContent =
        JsonFactory.createJsonObject(content)
            .getIntegerOrDefault(KEY_TYPE, PredefinedMessageContent.Type.UNKNOWN.value)
            .let { PredefinedMessageContent(PredefinedMessageContent.Type.from(it)) }

}
