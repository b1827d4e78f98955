/*
 * Reads a game-score response into the caller's packet data: score, star count, title and current
 * level. Each value falls back to zero or empty when its key is absent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetGameScorePacketData
import kotlin.jvm.JvmStatic

object HttpInboundGetGameScorePacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetGameScorePacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        // The score is read as an Int and then widened to Long, so values beyond Int range cannot
        // arrive through this path.
        data.score = dataObject.getIntegerOrZero("scr").toLong()
        data.stars = dataObject.getIntegerOrZero("str")
        data.title = JsonParser.getStringOrEmpty(dataObject, "ttl")
        // A missing level becomes 0 through the elvis, the same result getIntegerOrZero gives for
        // the fields above.
        data.currentLevel = dataObject.getInteger("crntlvl") ?: 0
    }
}
