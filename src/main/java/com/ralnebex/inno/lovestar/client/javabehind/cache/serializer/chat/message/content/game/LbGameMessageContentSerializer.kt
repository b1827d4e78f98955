/*
 * Converts game chat message content to and from JSON objects with short keys. Writing goes
 * through the instance methods: the message type selects an ended, interrupted or unrecognized
 * writer, and the first two start from the game's fields and then add "tp" and their own fields.
 * The companion's deserialize parses raw text, reads "tp" and follows the same three-way split.
 * For ended messages it rebuilds the game first and lets the game type choose the concrete content
 * class. Most absent fields become empty strings, false, the OrNotSet helpers' values or an
 * UNKNOWN value instead of stopping the parse.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GameMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.AbstractGameEndedMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.LbAbstractRecognizedGameMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.LbInterruptedRecognizedGameMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.LbRecognizedGameMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.LbUnrecognizedGameMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.OneVsOneGameEndedMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.TwoVsTwoGameEndedMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame

/**
 * The constructor is private, so instances can only be created from inside this class.
 */
class LbGameMessageContentSerializer private constructor() {

    /**
     * Each message type is cast to the class it implies, so the caller must pass content whose
     * class matches its gameMessageType. For example, ENDED content that is not an
     * LbAbstractRecognizedGameMessageContent throws ClassCastException here.
     */
    fun serialize(content: GameMessageContent): JsonObject {
        return when (content.gameMessageType) {
            GameMessageContent.Type.ENDED -> serializeEndedMessageContent(content as LbAbstractRecognizedGameMessageContent)
            GameMessageContent.Type.NO_REPLY,
            GameMessageContent.Type.CANCELED,
            GameMessageContent.Type.REFUSED,
            GameMessageContent.Type.MATCHING_FAILED,
            GameMessageContent.Type.MATCHING_CANCELED -> serializeInterruptedMessageContent(content as LbInterruptedRecognizedGameMessageContent)
            GameMessageContent.Type.UNKNOWN -> serializeUnrecognizedMessageContent(content)
        }
    }

    /**
     * Writes the game fields under the same keys that deserializeGame reads. The type is stored as
     * its numeric value under "twcplply" so that LbGame.Type.from can map it back.
     */
    private fun serialize(game: LbRecognizedGameMessageContent.Game): JsonObject {
        return JsonBuilder()
            .append("gid", game.id)
            .append("gnm", game.name)
            .append("gsnm", game.shortenedName)
            .append("twcplply", game.type.value)
            .append("pht", game.iconUrlExPfx)
            .build()
    }

    private fun serializeEndedMessageContent(
        content: LbAbstractRecognizedGameMessageContent,
    ): JsonObject {
        // The game fields go in first, and "tp", the ended-game fields and the per-type fields are
        // added to that same object.
        val builder = JsonBuilder(serialize(content.game))
            .append("tp", content.gameMessageType.value)
        // Only AbstractGameEndedMessageContent carries the result, the two button flags, the
        // background URL and the rank. Other recognized content gets just the game fields and "tp"
        // before the per-type step.
        if (content is AbstractGameEndedMessageContent) {
            builder.append("gmrslt", content.result.value)
                .append("shwrnk", content.isRankButtonVisible)
                .append("shwshr", content.isShowOffButtonVisible)
                .append("shrbgurl", content.showOffBackgroundImageUrl)
                .append("rnk", content.rank)
        }
        // The concrete class must match the game type: ONE_VS_ONE content must be
        // OneVsOneGameEndedMessageContent and TWO_VS_TWO must be TwoVsTwoGameEndedMessageContent.
        // Any other game type writes no per-type field.
        when (content.game.type) {
            // The winner name is written under "wunk", which the ONE_VS_ONE branch of
            // deserializeEndedMessageContent reads back with an empty-string default.
            LbGame.Type.ONE_VS_ONE -> builder.append("wunk", (content as OneVsOneGameEndedMessageContent).winnerName)
            // The win streak goes under "wnstrk" and is read back with getIntegerOrNotSet.
            LbGame.Type.TWO_VS_TWO -> builder.append("wnstrk", (content as TwoVsTwoGameEndedMessageContent).consecutiveWins)
            else -> return builder.build()
        }
        return builder.build()
    }

    private fun serializeInterruptedMessageContent(
        content: LbInterruptedRecognizedGameMessageContent,
    ): JsonObject {
        // Interrupted content is the game fields plus "tp" and the operator uid under "referid".
        // The exact "tp" value lets deserialize restore which of the five interrupted kinds this
        // was.
        return JsonBuilder(serialize(content.game))
            .append("tp", content.gameMessageType.value)
            .append("referid", content.operatorUid)
            .build()
    }

    private fun serializeUnrecognizedMessageContent(content: GameMessageContent): JsonObject {
        // Only "tp" is written, so on reading deserialize has just the type to go on and returns
        // the LbUnrecognizedGameMessageContent object.
        return JsonBuilder().append("tp", content.gameMessageType.value).build()
    }

    companion object {

        /**
         * A JsonException from parsing malformed rawData reaches the caller. Valid JSON with no
         * "tp" falls back to UNKNOWN's value; "{}", for example, yields
         * LbUnrecognizedGameMessageContent.
         */
        @Throws(JsonException::class)
        fun deserialize(rawData: String): GameMessageContent {
            val jsonObject = JsonFactory.createJsonObject(rawData)
            val gameMessageTypeValue = jsonObject.getIntegerOrDefault("tp", GameMessageContent.Type.UNKNOWN.value)
            val gameMessageType = GameMessageContent.Type.from(gameMessageTypeValue)
            return when (gameMessageType) {
                GameMessageContent.Type.ENDED -> deserializeEndedMessageContent(jsonObject)
                GameMessageContent.Type.NO_REPLY,
                GameMessageContent.Type.CANCELED,
                GameMessageContent.Type.REFUSED,
                GameMessageContent.Type.MATCHING_FAILED,
                GameMessageContent.Type.MATCHING_CANCELED -> {
                    // The parsed type is passed on because the five interrupted kinds share one
                    // class and differ only in this value.
                    deserializeInterruptedMessageContent(jsonObject, gameMessageType)
                }
                GameMessageContent.Type.UNKNOWN -> LbUnrecognizedGameMessageContent
            }
        }

        private fun deserializeEndedMessageContent(jsonObject: JsonObject): GameMessageContent {
            val game = deserializeGame(jsonObject)
            // Both recognized branches read "gmrslt", "shwrnk", "shwshr", "shrbgurl" and "rnk" the
            // same way and differ only in the game cast and the per-type field. An ended message
            // whose game type is neither ONE_VS_ONE nor TWO_VS_TWO becomes the unrecognized
            // object, and its game fields are dropped.
            return when (game.type) {
                LbGame.Type.ONE_VS_ONE -> OneVsOneGameEndedMessageContent(
                    game as LbRecognizedGameMessageContent.Game1v1,
                    parseResult(jsonObject),
                    jsonObject.getBooleanOrFalse("shwrnk"),
                    jsonObject.getBooleanOrFalse("shwshr"),
                    JsonParser.getStringOrEmpty(jsonObject, "wunk"),
                    JsonParser.getStringOrEmpty(jsonObject, "shrbgurl"),
                    jsonObject.getIntegerOrNotSet("rnk")
                )
                LbGame.Type.TWO_VS_TWO -> TwoVsTwoGameEndedMessageContent(
                    game as LbRecognizedGameMessageContent.Game2v2,
                    parseResult(jsonObject),
                    jsonObject.getBooleanOrFalse("shwrnk"),
                    jsonObject.getBooleanOrFalse("shwshr"),
                    jsonObject.getIntegerOrNotSet("wnstrk"),
                    JsonParser.getStringOrEmpty(jsonObject, "shrbgurl"),
                    jsonObject.getIntegerOrNotSet("rnk")
                )
                else -> LbUnrecognizedGameMessageContent
            }
        }

        private fun deserializeInterruptedMessageContent(
            jsonObject: JsonObject,
            type: GameMessageContent.Type,
        ): GameMessageContent {
            val game = deserializeGame(jsonObject)
            // If "referid" is absent, getLongOrNotSet supplies the operator uid.
            val operatorUid = jsonObject.getLongOrNotSet("referid")
            return LbInterruptedRecognizedGameMessageContent(game, type, operatorUid)
        }

        private fun deserializeGame(jsonObject: JsonObject): LbRecognizedGameMessageContent.Game {
            val gameId = JsonParser.getStringOrEmpty(jsonObject, "gid")
            val gameName = JsonParser.getStringOrEmpty(jsonObject, "gnm")
            val descName = JsonParser.getStringOrEmpty(jsonObject, "gsnm")
            val iconUrlEx = JsonParser.getStringOrEmpty(jsonObject, "pht")
            // A missing "twcplply" defaults to UNKNOWN's value, and so does any value Type.from
            // does not map to one of the two team types. Such games become TypeUnknownGame, which
            // still keeps the id, both names and the icon.
            val playerType = jsonObject.getIntegerOrDefault("twcplply", LbGame.Type.UNKNOWN.value)
            return when (LbGame.Type.from(playerType)) {
                LbGame.Type.ONE_VS_ONE -> LbRecognizedGameMessageContent.Game1v1(
                    gameId,
                    gameName,
                    descName,
                    iconUrlEx,
                )
                LbGame.Type.TWO_VS_TWO -> LbRecognizedGameMessageContent.Game2v2(
                    gameId,
                    gameName,
                    descName,
                    iconUrlEx,
                )
                else -> LbRecognizedGameMessageContent.TypeUnknownGame(
                    gameId,
                    gameName,
                    descName,
                    iconUrlEx,
                )
            }
        }

        private fun parseResult(jsonObject: JsonObject): LbGame.Result {
            // getInteger gives null when "gmrslt" is absent, so the elvis falls back to UNKNOWN's
            // value before mapping. This is the only field here read through a nullable getter.
            return LbGame.Result.from(jsonObject.getInteger("gmrslt") ?: LbGame.Result.UNKNOWN.value)
        }
    }
}
