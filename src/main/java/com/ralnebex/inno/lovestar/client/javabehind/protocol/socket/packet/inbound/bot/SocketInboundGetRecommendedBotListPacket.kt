/*
 * Handles the recommended-bot list packet tagged "GRCDB". The parsed data is wrapped in a private
 * inner Runnable whose run() is called directly, on the calling thread, so all caching finishes
 * before process returns. On success it stores the recommended bot user IDs with an expiry,
 * refreshes the user cache and stores the GIF bot ID. Listeners are fired in every case, and only
 * after that caching.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.bot

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundGetRecommendedBotListPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.extractor.UserIdExtractor
import com.ralnebex.inno.lovestar.client.javabehind.agent.BotAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.bot.SocketInboundGetRecommendedBotListPacketDataParser

/**
 * 拉取推荐的机器人列表 (S -> C)
 */
@SocketInboundPacket("GRCDB")
class SocketInboundGetRecommendedBotListPacket : AbsSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        ProcessTask(SocketInboundGetRecommendedBotListPacketDataParser.parse(jsonObject)).run()
    }

    private inner class ProcessTask(private val data: SocketInboundGetRecommendedBotListPacketData) : Runnable {
        override fun run() {
            data.run {
                // When the operation failed, all caching is skipped, yet the data still reaches
                // listeners below.
                if (data.isOperationSuccessful) { // 缓存推荐的机器人列表信息
                    // The expiry is absolute: validTime is added to the server timestamp, e.g.
                    // validTime 3600 at server time 1000 gives 4600, in whatever unit both share.
                    BotAgent.storeRecommendedBotUserIdList(
                        UserIdExtractor.extractUserIdList(botUserDataList),
                        validTime + CoreUtil.getServerTimestamp()
                    )
                    // 更新缓存
                    UserCacheDataUpdater.update(data)
                    // 缓存表情搜索机器人ID
                    BotAgent.storeGifBotUserId(gifBotUserId)
                }
                MessageListenerManager.getInstance().fire(data)
            }
        }
    }
}
