/*
 * Immutable recommended pack whose iconUrl is computed once at construction by passing
 * iconUrlExPfx to CoreUtil.addResourcePrefix.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

import com.ralnebex.inno.lovestar.client.common.util.CoreUtil

class RecommendedStickerPackImpl(
    override val id: Long,
    override val iconUrlExPfx: String
) : RecommendedStickerPack {
    override val iconUrl: String = CoreUtil.addResourcePrefix(iconUrlExPfx)
}
