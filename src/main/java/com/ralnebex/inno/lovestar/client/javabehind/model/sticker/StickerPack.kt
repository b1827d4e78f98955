/*
 * Contract for a sticker pack's metadata; it extends Nullable so NullStickerPack can stand in
 * where no pack exists, detected through isNull instead of null checks.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

import com.ralnebex.inno.client.common.base.model.Nullable

interface StickerPack : Nullable {
    val id: Long
    val name: String
    val introduction: String
    val imageUrl: String
    val imageUrlExPfx: String
    val thumbnailUrl: String
    val thumbnailUrlExPfx: String
    val iconFilenameExDir: String
    val iconFilename: String
    val isNew: Boolean
    val version: String
    val directory: String
    val isMembershipRequired: Boolean
}
