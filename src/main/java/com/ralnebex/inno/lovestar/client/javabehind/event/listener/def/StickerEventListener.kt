/*
 * Declares callbacks for the sticker pack list, pack details and recommended packs, taking the
 * same response types as the matching MessageListener methods; having no supertype, it stands
 * apart from MessageListener.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetRecommendedStickerPacksResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackDetailsResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackListResponseData

interface StickerEventListener  {
    fun onGetStickerPackListSuccessful(data: GetStickerPackListResponseData)
    fun onGetStickerPackDetailsSuccessful(data: GetStickerPackDetailsResponseData)
    fun onGetRecommendedStickerPacksSuccessful(data: GetRecommendedStickerPacksResponseData)
}
