/*
 * Endpoint for fetching one sticker pack's stickers: the pack id goes out under one key, and the
 * sticker list comes back under another.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.sticker

/**
 * 获取表情包详细信息
 */
object HttpGetStickerPackDetailsProtocol {

    const val URL = "emt/gemi"

    object Outbound {

        const val STICKER_PACK_ID = "ecid"

    }

    object Inbound {

        const val STICKER_LIST = "emts"

    }

    object Result {

        const val SUCCEED = 0

        const val STICKER_PACK_EXIST = 3001

    }

}
