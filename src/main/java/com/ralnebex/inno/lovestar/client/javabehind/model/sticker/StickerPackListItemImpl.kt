/*
 * Orders items by pack id descending, since other is compared to this: id 9 sorts before id 3.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

class StickerPackListItemImpl(
    override val stickerPack: StickerPack,
    override val isDownloaded: Boolean
) : StickerPackListItem {
    override fun compareTo(other: StickerPackListItem): Int {
        return other.stickerPack.id.compareTo(this.stickerPack.id)
    }
}
