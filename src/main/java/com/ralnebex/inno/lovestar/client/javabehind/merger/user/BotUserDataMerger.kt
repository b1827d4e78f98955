/*
 * Wraps one bot entry of a recommended-bot-list packet in a
 * GetRecommendedBotListPacketBotDataSource, whose into writes changed fields onto a BotUser and
 * reports whether any changed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundGetRecommendedBotListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.bot.GetRecommendedBotListPacketBotDataSource

import kotlin.jvm.JvmStatic

object BotUserDataMerger {
    @JvmStatic
    fun merge(data: SocketInboundGetRecommendedBotListPacketData.BotUserData) =
        GetRecommendedBotListPacketBotDataSource(data)
}
