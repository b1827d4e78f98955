/*
 * Endpoint, list key and success code for fetching the sticker pack list; the request takes no
 * parameters.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.sticker

/**
 * 获取贴图包列表
 */
object HttpGetStickerPackListProtocol {

    const val URL = "emt/gemtsl"

    // no parameters

    object Inbound {
        const val LIST = "l"
    }

    object Result {

        const val SUCCEED = 0

    }

}
