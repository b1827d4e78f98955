/*
 * Builds and sends the promotion HTTP requests and reads or writes promotion data in the caches,
 * keyed by myUserId where a user is involved. Request methods fill outbound data (usually just the
 * device type from LbClientSettings) and call the packet's send; only some of them return the
 * CancellableFuture to the caller. The two getters read raw strings from the registry cache and
 * parse them, turning a missing string or a JsonException into Optional.absent. Statistics are
 * handled in two steps: storeStatisticList adds operations to PromotionCache, and
 * updatePromotionStatistic later uploads what the cache returns, in a single request.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.google.common.base.Optional
import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetAdvertiserPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetAllPromotionPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetFingerKissPromotionPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetPromotionSystemPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundPromotionStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionOperation
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionStatisticData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.PromotionCache
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAdSdkSettingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAdvertiserPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion.HttpFingerKissPromotionConfirmProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion.HttpFingerKissPromotionLogProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion.HttpGetAdSdkSettingPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion.HttpGetAdvertiserPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion.HttpGetAllPromotionPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion.HttpGetFingerKissPromotionProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion.HttpGetPromotionSystemPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion.HttpPromotionStatisticsPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion.HttpInboundGetAdSdkSettingPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion.HttpInboundGetAdvertiserPacketDataParser

/**
 * 推广
 */
internal object PromotionAgent : AbstractAgent() {

    /**
     * 请求更新全部推广信息
     */
    fun updatePromotion() {
        // The device type is read from the settings on every call, so each request carries the
        // current value. Nothing is returned, so the caller gets no future to cancel or wait on.
        val deviceType = LbClientSettings.get().deviceType
        val requestData = HttpOutboundGetAllPromotionPacketData(deviceType)
        HttpGetAllPromotionPacket(requestData).send()
    }

    /**
     * 发送获取广告主信息请求报文。
     */
    fun sendGetAdvertiser() {
        // Same shape as updatePromotion, and again no handle to the request is returned.
        val deviceType = LbClientSettings.get().deviceType
        val requestData = HttpOutboundGetAdvertiserPacketData(deviceType)
        HttpGetAdvertiserPacket(requestData).send()
    }

    /**
     * 发送获取SDK配置信息请求报文。
     */
    fun sendGetAdSdkSetting() {
        HttpGetAdSdkSettingPacket().send()
    }

    /**
     * 获取SDK配置信息
     */
    fun getSdkSetting(): Optional<HttpInboundGetAdSdkSettingPacketData> {
        // The result is absent in two cases: no cached string, or a JsonException while
        // deserializing, which is logged and not rethrown. Exceptions of any other type still
        // reach the caller.
        val cache: String? = CacheProxy.getRegistryCache().getAdSdkSetting()
        cache?.run {
            try {
                // run is inline, so this return leaves getSdkSetting itself. The Optional.absent
                // below is reached only when the cache is null or parsing failed.
                return Optional.of(HttpInboundGetAdSdkSettingPacketDataParser.deserializer(this))
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }
        return Optional.absent()
    }

    /**
     * 获取广告主信息
     */
    fun getAdvertiser(): Optional<HttpInboundGetAdvertiserPacketData> {
        // This follows the same pattern as getSdkSetting but uses the parser's parse method. Only
        // JsonException is caught and logged.
        val cache: String? = CacheProxy.getRegistryCache().getAdvertiser()
        cache?.run {
            try {
                return Optional.of(HttpInboundGetAdvertiserPacketDataParser.parse(this))
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }
        return Optional.absent()
    }

    fun storeSystemPromotion(type: PromotionType, systemPromotions: List<SystemPromotion>) {
        // Lists are keyed by myUserId plus type, so each user has a separate list per promotion
        // type. getSystemPromotion and removeSystemPromotion below use the same pair of keys.
        PromotionCache.storePromotionList(myUserId, type, systemPromotions)
    }

    fun getSystemPromotion(type: PromotionType): List<SystemPromotion> {
        return PromotionCache.getSystemPromotionList(myUserId, type)
    }

    fun removeSystemPromotion(type: PromotionType) {
        PromotionCache.removePromotionListCache(myUserId, type)
    }

    /**
     * 发送获取指印亲吻彩蛋请求报文。
     */
    fun sendGetFingerKissPromotion(callback: HttpCallback?): CancellableFuture {
        // The optional callback goes into the packet. The returned CancellableFuture lets the
        // caller cancel this request.
        val deviceType = LbClientSettings.get().deviceType
        val requestData = HttpOutboundGetFingerKissPromotionPacketData(deviceType)
        return HttpGetFingerKissPromotionProtocolPacket(callback, requestData).send()
    }

    /**
     * 发送获取推广系统请求报文。
     */
    fun sendGetPromotionSystem(
        callback: HttpCallback?,
        data: HttpOutboundGetPromotionSystemPacketData?
    ): CancellableFuture {
        // data is nullable in the signature, but it must not be null. The !! throws
        // NullPointerException before any packet is built.
        return HttpGetPromotionSystemPacket(callback, data!!).send()
    }

    fun sendFingerKissPromotionConfirm(): CancellableFuture {
        return HttpFingerKissPromotionConfirmProtocolPacket().send()
    }

    fun sendFingerKissPromotionLog(commentId: Long): CancellableFuture {
        // commentId is passed to the log packet unchanged.
        return HttpFingerKissPromotionLogProtocolPacket(commentId).send()
    }

    /**
     * 先将统计数据保存在缓存列表中，然后一次性发送
     */
    fun storeStatisticList(promotionOperations: List<PromotionOperation>) {
        // Operations are only cached here. Nothing goes to the server until
        // updatePromotionStatistic runs.
        PromotionCache.storeStatisticList(promotionOperations)
    }

    /**
     * 把统计数据上传给服务器
     */
    private fun sendPromotionStatistic(requestData: HttpOutboundPromotionStatisticsPacketData) {
        HttpPromotionStatisticsPacket(requestData).send()
    }

    fun updatePromotionStatistic() {
        // The cache returns PromotionStatisticData rather than the PromotionOperation items that
        // were stored, so turning operations into upload entries is left to PromotionCache.
        val statisticList: List<PromotionStatisticData> = PromotionCache.getStatisticList()
        // An empty list sends no request at all. With three cached entries, one packet carries all
        // three.
        if (statisticList.isNotEmpty()) {
            sendPromotionStatistic(HttpOutboundPromotionStatisticsPacketData(statisticList))
        }
    }
}
