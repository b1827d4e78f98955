/*
 * Endpoint, response list key and success code for fetching recommended sticker packs; the request
 * takes no parameters.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.sticker

/**
 * 获取推荐的表情包
 */
object HttpGetRecommendedStickerPacksProtocol {

    const val URL = "emt/grl"

    // no parameters

    object Inbound {

        const val LIST = "l"

    }

    object Result {

        const val SUCCEED = 0

    }

}
