package com.ralnebex.inno.lovestar.client.common.datamodel.article

/**
 * Width and height of an article video, in pixels.
 */
data class VideoSize(val width: Int, val height: Int)
