/*
 * Immutable holder of a video URL and description plus two Int values, duration and size.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

class VideoArticleContentElement(
    val videoUrl: String,
    val duration: Int,
    val description: String,
    val size: Int,
)
