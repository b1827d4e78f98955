/*
 * Rebuilds love-letter message content from its stored JSON string, reading a long under "ltrid"
 * and a boolean under "l_rd"; there is no writer here, and MessageContentSerializer writes this
 * type as an empty object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LoveLetterMessageContent

object LoveLetterMessageContentSerializer {

    fun deserialize(content: String) = Serializer.createJsonObject(content).let {
        LoveLetterMessageContent(
            it.getLongOrNotSet("ltrid"),
            it.getBooleanOrFalse("l_rd")
        )
    }
}
