/*
 * Sticker pack whose derived values are all fixed at construction: imageUrl and thumbnailUrl come
 * from passing their ExPfx counterparts to CoreUtil.addResourcePrefix, and iconFilename joins
 * directory and iconFilenameExDir.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

import com.ralnebex.inno.lovestar.client.common.util.CoreUtil

class StickerPackImpl(
    override val id: Long,
    override val name: String,
    override val introduction: String,
    override val imageUrlExPfx: String,
    override val thumbnailUrlExPfx: String,
    override val iconFilenameExDir: String,
    override val isNew: Boolean,
    override val version: String,
    override val directory: String,
    override val isMembershipRequired: Boolean
) : StickerPack {
    override val imageUrl: String = CoreUtil.addResourcePrefix(imageUrlExPfx)
    override val thumbnailUrl: String = CoreUtil.addResourcePrefix(thumbnailUrlExPfx)
    override val iconFilename: String

    override val isNull: Boolean
        get() = false

    init {
        // Joined with a slash: directory "packs/12" and iconFilenameExDir "icon.png" give
        // "packs/12/icon.png".
        iconFilename = "$directory/$iconFilenameExDir"
    }
}
