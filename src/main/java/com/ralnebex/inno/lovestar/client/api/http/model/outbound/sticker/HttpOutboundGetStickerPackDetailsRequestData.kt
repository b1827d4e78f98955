package com.ralnebex.inno.lovestar.client.api.http.model.outbound.sticker

/**
 * [com.ralnebex.inno.lovestar.client.api.http.def.sticker.HttpGetStickerPackDetailsProtocol] 的请求数据包
 */
class HttpOutboundGetStickerPackDetailsRequestData(val stickerPackId: Long)
