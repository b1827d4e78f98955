/*
 * Builds one LbGame from a flat JSON object. Each text field is read with the OrEmpty helper, and
 * the integer under twcplply is mapped to LbGame.Type, using UNKNOWN's value as the default when
 * the key is absent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame

object LbGameParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): LbGame {
        return LbGame(
                id = JsonParser.getStringOrEmpty(jsonObject, "gid"),
                name = JsonParser.getStringOrEmpty(jsonObject, "gnm"),
                shortenedName = JsonParser.getStringOrEmpty(jsonObject, "gsnm"),
                iconUrlExPfx = JsonParser.getStringOrEmpty(jsonObject, "pht"),
                iconUrlExPfxV2 = JsonParser.getStringOrEmpty(jsonObject, "phtv2"),
                type = LbGame.Type.from(jsonObject.getIntegerOrDefault(
                        "twcplply", LbGame.Type.UNKNOWN.value)
                ),
                titleImageUrlExPfx = JsonParser.getStringOrEmpty(jsonObject, "ttlimgurl"),
                rule = JsonParser.getStringOrEmpty(jsonObject, "rl"),
                totalOnline = jsonObject.getLong("olcnt") ?: 0L
        )
    }
}
