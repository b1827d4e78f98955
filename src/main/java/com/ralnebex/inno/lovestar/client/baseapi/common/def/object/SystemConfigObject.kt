package com.ralnebex.inno.lovestar.client.baseapi.common.def.`object`

/**
 * Keys for server-supplied settings: image compression size and logging end time.
 */
object SystemConfigObject {

    /**
     * system value of image compression size
     */
    const val COMPRESS_IMAGE_SIZE = "imgsz"

    /**
     * logging end time
     */
    const val LOGGING_END_TIME = "let"
}
