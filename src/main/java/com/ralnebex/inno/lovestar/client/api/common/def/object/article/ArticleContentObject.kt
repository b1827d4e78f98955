/*
 * Short JSON keys for article content elements, written by ArticleContentSerializer.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.article

object ArticleContentObject {
    const val TEXT = "txt"
    const val IMAGE_URL_EX_PFX = "pt"
    const val IMAGE_WIDTH = "w"
    const val IMAGE_HEIGHT = "h"
    const val VIDEO_URL_EX_PFX = "vd"
    /**
     * The serializer also writes this same string as a literal for mixed video elements.
     */
    const val VIDEO_DURATION = "vdtm"
    const val PHOTOS = "pts"
}
