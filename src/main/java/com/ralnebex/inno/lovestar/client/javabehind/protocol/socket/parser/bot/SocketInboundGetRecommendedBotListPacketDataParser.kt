/*
 * Decodes a recommended-bot-list response into a packet carrying a result, response time, bot list
 * and gifBoxBotId. parse maps the integer "r" through
 * SocketGetRecommendedBotListProtocol.Result.from. It then passes the "data" array to
 * parseBotUserList, which calls parseBotData on each element. parseBotData reads profile text and
 * flags and deserializes the bot's command list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.bot

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundGetRecommendedBotListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.user.SocketGetRecommendedBotListProtocol
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.bot.BotCommand
import com.ralnebex.inno.lovestar.client.core.model.user.NameImpl
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.serializer.bot.bot.BotCommandListSerializer

import kotlin.jvm.JvmStatic

object SocketInboundGetRecommendedBotListPacketDataParser {

    @JvmStatic
    fun parse(jo: JsonObject): SocketInboundGetRecommendedBotListPacketData {
        // The raw "r" integer, or its not-set value when the key is absent, is turned into a
        // Result by from in the protocol class.
        val result = SocketGetRecommendedBotListProtocol.Result.from(jo.getIntegerOrNotSet("r"))
        val responseTime = jo.getLongOrNotSet("rt")
        val botUserList = parseBotUserList(JsonParser.getJsonArray(jo, "data"))
        val gifBoxBotId = jo.getLongOrNotSet("gifbtid")
        return SocketInboundGetRecommendedBotListPacketData(result, responseTime, botUserList, gifBoxBotId)
    }

    /**
     * Every flag here uses getBooleanOrFalse, so a missing flag reads as false; most text fields
     * use the OrEmpty getter.
     */
    private fun parseBotData(joBot: JsonObject): SocketInboundGetRecommendedBotListPacketData.BotUserData {
        val userId = joBot.getLongOrNotSet("uid")
        val userName = JsonParser.getStringOrEmpty(joBot, "un")
        // The name is assembled from three separate keys, "unk", "py" and "pys", passed in that
        // constructor order.
        val name = NameImpl(
            JsonParser.getStringOrEmpty(joBot, "unk"),
            JsonParser.getStringOrEmpty(joBot, "py"),
            JsonParser.getStringOrEmpty(joBot, "pys")
        )
        val signature = JsonParser.getStringOrEmpty(joBot, "sig")
        val profileUrl = JsonParser.getStringOrEmpty(joBot, "pt")
        // Only the description uses plain getString instead of the OrEmpty variant, so a missing
        // "des" follows JsonParser.getString and may behave differently from the other text
        // fields.
        val description = JsonParser.getString(joBot, "des")
        val welcomeMessage = JsonParser.getStringOrEmpty(joBot, "wmsg")
        val isModified = joBot.getBooleanOrFalse("im")
        val isCMEWeisoftRecommended = joBot.getBooleanOrFalse("icrp")
        val isCMEUseCommand = joBot.getBooleanOrFalse("icruc")
        val recommendedPosition = JsonParser.getStringOrEmpty(joBot, "ihm")
        val isCMEItemFixedBegin = joBot.getBooleanOrFalse("ifb")
        // A malformed command list is logged and replaced by an empty list
        val botCommandList: List<BotCommand> = try {
            BotCommandListSerializer.deserialize(JsonParser.getJsonArray(joBot, "cmds"))
        } catch (e: JsonException) {
            Logger.log(e)
            emptyList()
        }
        // Arguments are positional and several adjacent ones are Booleans, so swapping two flags
        // would still compile but put values in the wrong fields.
        return SocketInboundGetRecommendedBotListPacketData.BotUserData(
            userId,
            userName,
            name,
            signature,
            profileUrl,
            description,
            welcomeMessage,
            isModified,
            isCMEWeisoftRecommended,
            isCMEUseCommand,
            recommendedPosition,
            isCMEItemFixedBegin,
            botCommandList
        )
    }

    /**
     * Elements are parsed in index order, so the packet lists bots in the order they appear in the
     * array, and an empty "data" array gives an empty list.
     */
    private fun parseBotUserList(ja: JsonArray): ImmutableList<SocketInboundGetRecommendedBotListPacketData.BotUserData> {
        val botUserList = ImmutableList.Builder<SocketInboundGetRecommendedBotListPacketData.BotUserData>()
        for (i in 0 until ja.length()) {
            val joBot = JsonParser.getJsonObject(ja, i)
            val botUserData = parseBotData(joBot)
            botUserList.add(botUserData)
        }
        return botUserList.build()
    }
}
