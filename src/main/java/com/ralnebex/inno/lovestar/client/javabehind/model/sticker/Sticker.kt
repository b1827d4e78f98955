/*
 * Contract for a sticker with an id, a mutable click count, file names and folders; StickerImpl
 * derives resourceFolder from resourceFolderExPfx.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

import com.ralnebex.inno.lovestar.client.core.model.base.IdContainer

interface Sticker : IdContainer {
    var clickTimes: Long
    val name: String
    val imageFilename: String
    val animationFilename: String
    val resourceFolderExPfx: String
    val resourceFolder: String
    val imageFolder: String
    val animationFolder: String
}
