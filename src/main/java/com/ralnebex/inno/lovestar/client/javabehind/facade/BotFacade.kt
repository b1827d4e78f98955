/*
 * A thin singleton over BotAgent: it reads the GIF bot user and the cached recommended
 * private-chat bots, triggers refreshes of the recommended and full bot lists, and sends
 * inline-bot queries. Only the inline query overloads check their input, rejecting non-positive
 * bot ids before delegating. None of these calls returns a future or takes a callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot.SocketOutboundInlineBotQueryPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.BotAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser

object BotFacade {
    /**
     * Reads the agent property directly, which may be null.
     */
    fun getGifBotUser(): BotUser? {
        return BotAgent.gifBotUser
    }

    /**
     * 从缓存获取推荐机器人列表
     */
    fun getPrivateChatRecommendedBotListFromCache(): List<BotUser> {
        return BotAgent.getPrivateChatRecommendedBotListFromCache()
    }

    /**
     * 获取推荐机器人列表
     */
    fun sendGetRecommendedBotListRequest() {
        BotAgent.sendGetRecommendedBotListRequest()
    }

    /**
     * 向inline类型机器人发送query请求
     */
    fun sendInlineBotQueryRequest(
        botUid: Long,
        uuid: String,
        offset: Int,
        message: SocketOutboundInlineBotQueryPacketData.Message
    ) {
        // require throws IllegalArgumentException for a botUid of 0 or any negative value such as
        // -1, so the agent never receives one.
        require(0L < botUid)
        BotAgent.sendInlineBotQueryRequest(botUid, uuid, offset, message)
    }

    /**
     * Overload without offset; it applies the same botUid check and leaves any offset choice to
     * the agent.
     */
    fun sendInlineBotQueryRequest(
        botUid: Long,
        uuid: String,
        message: SocketOutboundInlineBotQueryPacketData.Message
    ) {
        require(0L < botUid)
        BotAgent.sendInlineBotQueryRequest(botUid, uuid, message)
    }

    fun sendUpdateBotListRequest() {
        BotAgent.sendUpdateBotListRequest()
    }
}
