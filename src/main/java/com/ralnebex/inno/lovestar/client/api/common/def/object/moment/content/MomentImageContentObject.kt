/*
 * Image moment keys: shares tp and msg with text content and adds a list whose entries use
 * ImageObject keys.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.moment.content

object MomentImageContentObject {

    const val TYPE = "tp"

    const val TEXT = "msg"

    const val IMAGE_LIST = "mdl"

    object ImageObject {

        const val URL_EX_PFX = "pt"

        const val WIDTH = "w"

        const val HEIGHT = "h"
    }
}
