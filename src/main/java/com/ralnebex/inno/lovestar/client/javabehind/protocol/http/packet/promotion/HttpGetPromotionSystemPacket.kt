/*
 * Fetches the system promotions for one promotion type. The outbound data is serialised into the
 * request body, and the JSON reply is parsed into a dedicated inbound model. After a successful
 * reply to a request without a cursor, process posts the received list on the system event bus,
 * then caches the reply's hash and the list itself. createInboundData sets the shared inboundData
 * field, and parse, getInboundData and process all cast that field, so it must be created before
 * any of them runs.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetPromotionSystemPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.promotion.HttpOutboundGetPromotionSystemPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.PromotionAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.SystemEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.model.system.PromotionChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetPromotionSystemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion.HttpInboundGetPromotionSystemPacketDataParser

/**
 * 获取个人人设自动发的私聊或大群的通知
 */
@HttpRequest(url = "e/schdlevnt")
@NotThreadSafe
class HttpGetPromotionSystemPacket(
        callback: HttpCallback?,
        private val outboundData: HttpOutboundGetPromotionSystemPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetPromotionSystemPacketData()
    }

    /**
     * The cast throws if inboundData is still unset or holds an object of another type.
     */
    override fun getInboundData(): HttpInboundGetPromotionSystemPacketData {
        return inboundData as HttpInboundGetPromotionSystemPacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The parser fills the existing inbound object in place rather than replacing it, and any
        // JsonException it raises propagates out of parse.
        HttpInboundGetPromotionSystemPacketDataParser.parse(rawData, inboundData as HttpInboundGetPromotionSystemPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // Both conditions must hold. A failed reply, or a request that carried a cursor, leaves
        // the event bus and both caches untouched.
        if (data.isOperationSuccessful && isNeedStore()) {
            //通知本次主动获取的自动发的本地消息
            SystemEventBus.post(PromotionChangedEvent(getInboundData().lbSystemPromotions, outboundData.promotionType))
            //缓存promotionHash
            val me: Me = Me.get()
            // The hash is stored under the id of whichever user Me.get() returns when the reply is
            // processed.
            UserRegistry.storeFingerKissSharingHash(me.userId, getInboundData().hash)
            //缓存本次获取的自动发的消息
            PromotionAgent.storeSystemPromotion(outboundData.promotionType, getInboundData().lbSystemPromotions)
        }
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundGetPromotionSystemPacketDataSerializer.serialize(outboundData))
    }

    /**
     * 本地方法，非数据方法
     * 只有首次拉取（cursor为空）时才存
     *
     * @return true 存，否则不存
     */
    private fun isNeedStore(): Boolean {
        return outboundData.cursor == null
    }
}
