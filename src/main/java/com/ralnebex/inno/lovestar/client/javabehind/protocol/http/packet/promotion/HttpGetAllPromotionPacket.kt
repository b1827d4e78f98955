/*
 * Downloads all scheduled promotions and spreads them through the client. It stores the
 * finger-kiss sharing hash for the current user, posts change events for home page promotions, and
 * saves each promotion list in PromotionAgent. parse only fills the typed inbound object, and
 * process then reads its hash and lbPromotionEvents, so parse must come before process. When the
 * operation fails, nothing is stored and no event is posted.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetAllPromotionPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType
import com.ralnebex.inno.lovestar.client.api.http.serializer.promotion.HttpOutboundGetAllPromotionPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.PromotionAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.SystemEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.model.system.PromotionChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAllPromotionPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion.HttpInboundGetAllPromotionPacketDataParser

@HttpRequest(url = "e/schdlevnts")
@NotThreadSafe
class HttpGetAllPromotionPacket(
    private val outboundData: HttpOutboundGetAllPromotionPacketData,
) : AbstractSecuredHttpProtocolPacket() {

    override fun createInboundData() {
        inboundData = HttpInboundGetAllPromotionPacketData()
    }

    /**
     * Throws if inboundData is null or was not created by createInboundData.
     */
    override fun getInboundData(): HttpInboundGetAllPromotionPacketData =
        inboundData as HttpInboundGetAllPromotionPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Unlike the ad setting and advertiser packets, this does not keep the raw text, because
        // process uses only parsed fields.
        HttpInboundGetAllPromotionPacketDataParser.parse(rawData, inboundData as HttpInboundGetAllPromotionPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            // The hash is stored under the user id that Me reports at the moment the reply is
            // processed.
            UserRegistry.storeFingerKissSharingHash(Me.get().userId, getInboundData().hash)

            // Events are handled in list order; if the list is empty, only the hash gets stored.
            getInboundData().lbPromotionEvents.forEach {
                // Only the two home page types post a PromotionChangedEvent; for example, one
                // HOME_PAGE_SQUARE event plus one event of another type gives one post and two
                // stores.
                if (it.promotionType == PromotionType.HOME_PAGE_SQUARE ||
                    it.promotionType == PromotionType.HOME_PAGE_WINDOWS
                ) {
                    SystemEventBus.post(PromotionChangedEvent(it.lbSystemPromotions, it.promotionType))
                }

                // Runs for every event, including the home page ones, and only after that event's
                // post, if it had one.
                PromotionAgent.storeSystemPromotion(it.promotionType, it.lbSystemPromotions)
            }
        }
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundGetAllPromotionPacketDataSerializer.serialize(outboundData))
    }
}
