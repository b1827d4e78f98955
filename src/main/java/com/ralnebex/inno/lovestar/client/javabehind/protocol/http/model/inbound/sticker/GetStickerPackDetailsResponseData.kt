/*
 * Pairs one sticker pack and its sticker list with the outbound request data passed in at
 * construction.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.sticker.HttpOutboundGetStickerPackDetailsRequestData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack

class GetStickerPackDetailsResponseData(val requestData: HttpOutboundGetStickerPackDetailsRequestData) :
    HttpInboundPacketData() {
    /**
     * Lateinit, unlike stickerList which defaults to empty, so read it only after assignment.
     */
    lateinit var stickerPack: StickerPack

    /**
     * 表情结果集
     */
    var stickerList: List<Sticker> = emptyList()
}
