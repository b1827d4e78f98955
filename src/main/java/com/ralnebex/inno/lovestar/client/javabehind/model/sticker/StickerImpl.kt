/*
 * Sticker built from constructor values, with the id held by IdContainerImpl. resourceFolder is
 * computed once from resourceFolderExPfx through CoreUtil.addResourcePrefix, so it is fixed for
 * the object's life, and clickTimes starts at 0 and is the only mutable field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl

class StickerImpl(
    id: Long,
    override val name: String,
    override val animationFilename: String,
    override val imageFilename: String,
    override val animationFolder: String,
    override val imageFolder: String,
    override val resourceFolderExPfx: String
) : IdContainerImpl(id), Sticker {
    override val resourceFolder: String = CoreUtil.addResourcePrefix(resourceFolderExPfx)
    override var clickTimes: Long = 0
}
