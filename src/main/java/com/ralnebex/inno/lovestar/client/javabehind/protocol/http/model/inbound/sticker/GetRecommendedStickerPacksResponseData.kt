/*
 * Carries the recommended sticker packs returned by one inbound response.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.RecommendedStickerPack

/**
 * The list defaults to empty, so an unset result reads as no packs.
 */
class GetRecommendedStickerPacksResponseData :
    HttpInboundPacketData() {
    /**
     * 表情结果集
     */
    var recommendedStickerPackList: List<RecommendedStickerPack> = emptyList()
}
