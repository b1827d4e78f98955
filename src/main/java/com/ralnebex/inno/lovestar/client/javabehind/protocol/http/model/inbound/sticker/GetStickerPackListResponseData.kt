/*
 * Carries the list of sticker packs returned by one inbound response.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack

/**
 * The list stays empty until it is assigned.
 */
class GetStickerPackListResponseData :
    HttpInboundPacketData() {
    /**
     * 表情结果集
     */
    var stickerPackList: List<StickerPack> = emptyList()
}
