/*
 * Holds a video chat sticker list response, with the user's own stickers as one flat list and the
 * other side's stickers grouped by face feature type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.video.sticker.VideoChatMySticker
import com.ralnebex.inno.lovestar.client.core.model.chat.video.sticker.VideoChatOtherSideSticker
import com.ralnebex.inno.lovestar.client.core.model.type.FaceFeatureType

class HttpInboundGetVideoChatStickerListPacketData : HttpInboundPacketData() {

    /**
     * Groups the other side's stickers under one face feature type.
     */
    class LbVideoChatOtherSideStickerCategory(val type: FaceFeatureType, val otherSideStickerList: List<VideoChatOtherSideSticker>)

    var myStickerList: List<VideoChatMySticker> = emptyList()
    /**
     * Both lists start empty, so an unfilled response yields no stickers.
     */
    var otherSideStickerCategoryList: List<LbVideoChatOtherSideStickerCategory> = emptyList()
}
