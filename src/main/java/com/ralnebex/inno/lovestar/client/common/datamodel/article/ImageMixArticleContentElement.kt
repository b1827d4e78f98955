/*
 * Wraps exactly one LbDonutArticleContentElement.Image value and holds no other state.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

class ImageMixArticleContentElement(
    val image: LbDonutArticleContentElement.Image
)
