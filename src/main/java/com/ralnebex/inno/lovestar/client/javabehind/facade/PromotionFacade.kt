/*
 * Exposes promotion and advertising data held by PromotionAgent and forwards promotion requests to
 * it, with no state or logic of its own. The read-only properties turn the agent's optional-style
 * results into nullable values on every access. The send methods return the agent's possibly null
 * CancellableFuture, which lets callers cancel a pending request. Promotion lists are fetched and
 * removed by PromotionType.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetPromotionSystemPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionOperation
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.PromotionAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAdSdkSettingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAdvertiserPacketData

object PromotionFacade {
    /**
     * 获取SDK设置信息。
     * @return SDK设置信息，没有时为null。
     */
    val adSdkSetting: HttpInboundGetAdSdkSettingPacketData?
        get() = PromotionAgent.getSdkSetting().orNull()

    /**
     * 获取广告主信息。
     *
     * @return 广告主信息，没有时为null。
     */
    val advertiser: HttpInboundGetAdvertiserPacketData?
        get() = PromotionAgent.getAdvertiser().orNull()

    /**
     * 获取某类型SystemPromotion
     * @param type 类型
     * @return [SystemPromotion]
     */
    fun getSystemPromotionList(type: PromotionType): List<SystemPromotion> {
        return PromotionAgent.getSystemPromotion(type)
    }

    /**
     * 删除某个SystemPromotion。
     */
    fun removeSystemPromotion(type: PromotionType) {
        PromotionAgent.removeSystemPromotion(type)
    }

    /**
     * Only sendGetFingerKissPromotion takes a callback; the confirm and log calls accept none, so
     * the caller gets back only the returned handle, which may be null.
     */
    fun sendFingerKissPromotionConfirm(): CancellableFuture? {
        return PromotionAgent.sendFingerKissPromotionConfirm()
    }

    /**
     * commentId is passed to the agent unchanged, and no check is made on it here.
     */
    fun sendFingerKissPromotionLog(commentId: Long): CancellableFuture? {
        return PromotionAgent.sendFingerKissPromotionLog(commentId)
    }

    fun sendGetFingerKissPromotion(callback: HttpCallback?): CancellableFuture? {
        return PromotionAgent.sendGetFingerKissPromotion(callback)
    }

    /**
     * 发送[HttpOutboundGetPromotionSystemPacketData]给服务器
     * @param callback [HttpCallback]
     * @param data [HttpOutboundGetPromotionSystemPacketData]
     * @return [CancellableFuture]
     */
    fun sendGetPromotionSystem(
        callback: HttpCallback?,
        data: HttpOutboundGetPromotionSystemPacketData
    ): CancellableFuture? {
        return PromotionAgent.sendGetPromotionSystem(callback, data)
    }

    /**
     * 存储[PromotionOperation]统计列表。
     * @param promotionOperations [PromotionOperation]
     */
    fun storeStatisticList(promotionOperations: List<PromotionOperation>) {
        PromotionAgent.storeStatisticList(promotionOperations)
    }
}
