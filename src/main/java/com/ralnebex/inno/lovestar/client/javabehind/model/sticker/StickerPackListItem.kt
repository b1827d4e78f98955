/*
 * A sticker pack paired with its download state, comparable so lists of items can be sorted.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

interface StickerPackListItem : Comparable<StickerPackListItem> {
    val stickerPack: StickerPack
    val isDownloaded: Boolean
}
