/*
 * Converts article content elements into JSON arrays of short-keyed objects for the API. Each
 * public method walks its collection in iteration order and puts one JSON object per element into
 * a new array. The objects themselves are built by private single-element overloads, each filling
 * a fresh JsonBuilder. Keys come from ArticleContentObject, plus a few literal keys written
 * inline. An empty collection gives an empty array.
 */
package com.ralnebex.inno.lovestar.client.api.common.article

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.api.common.def.`object`.article.ArticleContentObject
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ImageMixArticleContentElement
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbDonutArticleContentElement
import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoArticleContentElement

object ArticleContentSerializer {

    /**
     * The inner call resolves by argument type to the private single-element overload, not to this
     * method, so there is no recursion.
     */
    fun serialize(contentList: Iterable<LbDonutArticleContentElement>): JsonArray {
        return Serializer.createJsonArray().apply {
            for (content in contentList) {
                put(serialize(content))
            }
        }
    }

    fun serializeMixImage(contentList: List<ImageMixArticleContentElement>): JsonArray {
        return Serializer.createJsonArray().apply {
            for (content in contentList) {
                put(serializeMixImageElement(content))
            }
        }
    }

    /**
     * Overload resolution works as in serialize: the inner serializeVideo call takes a single
     * VideoArticleContentElement.
     */
    fun serializeVideo(contentList: Iterable<VideoArticleContentElement>): JsonArray{
        return Serializer.createJsonArray().apply {
            for (content in contentList) {
                put(serializeVideo(content))
            }
        }
    }

    /**
     * Text is written only when present, because orNull gives null and appendIfNotNull then skips
     * the key. The image branch is checked first, so an element carrying both an image and a video
     * emits only image fields. An element with neither gets only the text key, or is an empty
     * object.
     */
    private fun serialize(content: LbDonutArticleContentElement): JsonObject {
        return JsonBuilder().appendIfNotNull(ArticleContentObject.TEXT, content.text.orNull()).apply {
            if (content.image.isPresent) {
                content.image.get().apply {
                    append(ArticleContentObject.IMAGE_URL_EX_PFX, urlExPfx)
                    append(ArticleContentObject.IMAGE_WIDTH, size.width)
                    append(ArticleContentObject.IMAGE_HEIGHT, size.height)
                }
            } else if (content.video.isPresent) {
                content.video.get().apply {
                    // A video's cover image goes under the same key as a plain image. Only the
                    // added video key tells the two apart.
                    append(ArticleContentObject.IMAGE_URL_EX_PFX, imageUrlExPfx)
                    append(ArticleContentObject.VIDEO_URL_EX_PFX, videoUrlExPfx)
                    append(ArticleContentObject.IMAGE_WIDTH, size.width)
                    append(ArticleContentObject.IMAGE_HEIGHT, size.height)
                    // This literal is the same string as ArticleContentObject.VIDEO_DURATION.
                    append("vdtm", duration)
                }
            }
        }.build()
    }

    private fun serializeMixImageElement(content: ImageMixArticleContentElement): JsonObject {
        return JsonBuilder().apply {
            content.image.also { image ->
                append(ArticleContentObject.IMAGE_URL_EX_PFX, image.urlExPfx)
                append(ArticleContentObject.IMAGE_WIDTH, image.size.width)
                append(ArticleContentObject.IMAGE_HEIGHT, image.size.height)
            }
        }.build()
    }

    private fun serializeVideo(content: VideoArticleContentElement): JsonObject {
        return JsonBuilder().apply {
            append(ArticleContentObject.VIDEO_URL_EX_PFX, content.videoUrl)
            append(ArticleContentObject.VIDEO_DURATION, content.duration)
            // Here size goes out whole under a literal key. The other element types split it into
            // separate width and height keys.
            append("sz", content.size)
            append("desc", content.description)
        }.build()
    }
}
