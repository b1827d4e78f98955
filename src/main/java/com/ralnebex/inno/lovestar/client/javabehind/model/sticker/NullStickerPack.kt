/*
 * Shared placeholder for a missing sticker pack: id -1, every text field empty, both flags false
 * and isNull true, which lets callers test isNull rather than handle a null StickerPack.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

object NullStickerPack : StickerPack {
    override val id: Long
        get() = -1L

    override val name: String
        get() = ""

    override val introduction: String
        get() = ""

    override val imageUrl: String
        get() = ""

    override val imageUrlExPfx: String
        get() = ""

    override val thumbnailUrl: String
        get() = ""

    override val thumbnailUrlExPfx: String
        get() = ""

    override val iconFilenameExDir: String
        get() = ""

    override val iconFilename: String
        get() = ""

    override val isNew: Boolean
        get() = false

    override val version: String
        get() = ""

    override val directory: String
        get() = ""

    override val isMembershipRequired: Boolean
        get() = false

    /**
     * StickerPackImpl returns false here, so this is what tells the two apart.
     */
    override val isNull: Boolean
        get() = true
}
