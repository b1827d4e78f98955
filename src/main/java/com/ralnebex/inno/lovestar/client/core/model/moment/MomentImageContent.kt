/*
 * Moment content carrying optional text and a list of sized images.
 */
package com.ralnebex.inno.lovestar.client.core.model.moment

import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

class MomentImageContent(val text: String?, val imageList: List<Image>) : MomentContent {

    override val type: MomentContent.Type = MomentContent.Type.IMAGE

    /**
     * Pairs an image reference with its dimensions.
     */
    class Image(val urlExPfx: String, val size: ImageSize)
}
