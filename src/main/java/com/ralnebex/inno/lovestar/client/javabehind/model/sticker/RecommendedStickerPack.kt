/*
 * Read-only recommended pack: an id plus iconUrl and iconUrlExPfx.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

interface RecommendedStickerPack {
    val id: Long
    val iconUrl: String
    val iconUrlExPfx: String
}
