/*
 * Converts BotMessageSource to and from a JSON object using short keys; both directions use the
 * same five keys, so the output of serialize reads back through deserialize.
 */
package com.ralnebex.inno.lovestar.client.core.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource

internal object BotMessageSourceSerializer {

    /**
     * Absent keys don't fail: a missing buid yields the not-set long, missing strings yield empty
     * strings, and a missing invis yields false.
     */
    fun deserialize(jsonObject: JsonObject): BotMessageSource {
        val userId = jsonObject.getLongOrNotSet("buid")
        val nickname = JsonParser.getStringOrEmpty(
            jsonObject,
            "bunk"
        )
        val inlineQueryUuid = JsonParser.getStringOrEmpty(
            jsonObject,
            "ibquuid"
        )
        val messageId = JsonParser.getStringOrEmpty(
            jsonObject,
            "ibqmsgid"
        )
        val isInvisible =
            jsonObject.getBooleanOrFalse("invis")

        return BotMessageSource(
            userId,
            nickname,
            inlineQueryUuid,
            messageId,
            isInvisible
        )
    }

    /**
     * The invis key is written only when it is true, and deserialize reads its absence as false,
     * so a visible source round-trips unchanged.
     */
    fun serialize(source: BotMessageSource): JsonObject {
        return JsonBuilder()
            .append("buid", source.userId)
            .append("bunk", source.nickname)
            .append("ibquuid", source.inlineQueryUuid)
            .append("ibqmsgid", source.messageId)
            .appendIfTrue("invis", source.isInvisible)
            .build()
    }

}
