/*
 * Handles bot-related requests and cached bot state for the current user. It keeps the gif bot id
 * and the recommended bot list with its expiry in the shared registry, and the bot data sequence
 * and last update time per user in UserRegistry. Requests go out as socket packets through the
 * inherited send. The recommended list is requested only once server time reaches the stored
 * expiry. Bot list updates are spaced by Config.UPDATE_BOT_DATA_MIN_INTERVAL and carry the highest
 * sequence stored through storeBotUserDataSequenceIfGreater.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.google.common.base.Optional
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot.SocketOutboundInlineBotQueryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot.SocketOutboundUpdateBotListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.packet.outbound.SocketOutboundGetRecommendedBotListPacket
import com.ralnebex.inno.lovestar.client.api.socket.packet.outbound.SocketOutboundInlineBotQueryPacket
import com.ralnebex.inno.lovestar.client.api.socket.packet.outbound.SocketOutboundUpdateBotListPacket
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.system.Config
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.CachedUserDataFetcher
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.ChatRecommendedBotListFetcher
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser

object BotAgent: AbstractAgent() {

    /**
     * Resolves to null when the stored id is zero or negative; otherwise the lookup is delegated
     * to UserAgent's cache, whose result is nullable as well.
     */
    val gifBotUser: BotUser?
        get() {
            val gifBotUserId: Long = sharedRegistry.getGifBotUserId()
            return if (gifBotUserId > 0L)
                UserAgent.getBotUserFromCache(gifBotUserId)
            else
                null
        }

    fun getPrivateChatRecommendedBotListFromCache(): List<BotUser> = ChatRecommendedBotListFetcher().fetch()

    fun sendGetRecommendedBotListRequest() {
        // A missing expiry falls back to -1, which lets the request through for any non-negative
        // server timestamp. Once storeRecommendedBotUserIdList has recorded an expiry, calls are
        // skipped until server time reaches it.
        val expiryTime: Long = sharedRegistry.recommendedBotListExpiryTime ?: -1L
        if (CoreUtil.getServerTimestamp() >= expiryTime) {
            val data = SocketOutboundPacketData(myUserId)
            send(SocketOutboundGetRecommendedBotListPacket(data))
        }
    }

    fun sendInlineBotQueryRequest(botUid: Long, uuid: String, offset: Int, message: SocketOutboundInlineBotQueryPacketData.Message) {
        // The query carries this device's UUID and the bot's cached signature, which is empty when
        // the bot is not in the cache; offset is passed through unchanged.
        val data = SocketOutboundInlineBotQueryPacketData(
            myUserId,
            DeviceUuidGeneratorProxy.get().deviceUuid,
            botUid,
            getBotSignature(botUid),
            uuid,
            offset,
            message
        )
        send(SocketOutboundInlineBotQueryPacket(data))
    }

    fun sendInlineBotQueryRequest(botUid: Long, uuid: String, message: SocketOutboundInlineBotQueryPacketData.Message) {
        // Same request with offset fixed at 0.
        sendInlineBotQueryRequest(botUid, uuid, 0, message)
    }

    fun sendUpdateBotListRequest() {
        // 限制同步频率，两次同步间隔需超过 Config.UPDATE_BOT_DATA_MIN_INTERVAL
        val lastRequestTime: Long? = UserRegistry.getLastUpdateBotDataTime(myUserId)
        val currTime = CoreUtil.getServerTimestamp()

        // The interval must be strictly exceeded: with a last request at 1000 and an interval of
        // 500, a call at 1500 is skipped and one at 1501 is sent.
        if (lastRequestTime == null || currTime > lastRequestTime + Config.UPDATE_BOT_DATA_MIN_INTERVAL) {
            // With no stored sequence, the request asks from sequence 0.
            val sequence = UserRegistry.getBotUserDataSequence(myUserId) ?: 0L
            val data = SocketOutboundUpdateBotListPacketData(myUserId, sequence)
            send(SocketOutboundUpdateBotListPacket(data))
            // The time is stored only when a request is sent, so skipped calls do not push the
            // throttle window forward.
            UserRegistry.storeLastUpdateBotDataTime(myUserId, currTime)
        }
    }

    fun storeBotUserDataSequenceIfGreater(sequence: Long) {
        // A missing sequence counts as -1, so any value of 0 or more is stored first. After that,
        // only larger values replace it: with 5 stored, 5 is ignored and 7 is kept.
        val currSequence = UserRegistry.getBotUserDataSequence(myUserId) ?: -1L
        if (sequence > currSequence) {
            UserRegistry.storeBotUserDataSequence(myUserId, sequence)
        }
    }

    fun storeGifBotUserId(userId: Long) {
        sharedRegistry.storeGifBotUserId(userId)
    }

    fun storeRecommendedBotUserIdList(userIdList: List<Long>, expiryTime: Long) {
        // expiryTime is later compared against CoreUtil.getServerTimestamp() in
        // sendGetRecommendedBotListRequest.
        sharedRegistry.storeRecommendedBotList(userIdList, expiryTime)
    }

    private fun getBotSignature(botUid: Long): String {
        val result: Optional<BotUser> = CachedUserDataFetcher.getBotUser(botUid)
        // A bot missing from the cache yields an empty signature instead of failing the query.
        return if (result.isPresent) result.get().signature else ""
    }

    /**
     * The registry is fetched from CacheProxy on every access rather than held in a field.
     */
    private val sharedRegistry: SharedRegistry
        get() = CacheProxy.getRegistryCache()
}
