/*
 * Converts chat media models into image or video cache records. The public build checks each
 * item's declared media type and passes it to a private overload for that concrete class. Items of
 * any other type are dropped, so the output can be shorter than the input; the remaining items
 * keep their order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.asset

import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatImage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatVideo
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatImageCacheData
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatMediaCacheData
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatVideoCacheData

import kotlin.jvm.JvmStatic

object ChatMediaCacheDataBuilder {

    @JvmStatic
    fun build(mediaList: List<ChatMedia>): List<ChatMediaCacheData> {
        // mapNotNull discards the null returned for unsupported types, so a list of image,
        // another-type item and video yields two records: an image record, then a video record.
        return mediaList.mapNotNull { media -> build(media) }
    }

    private fun build(media: ChatMedia): ChatMediaCacheData? {
        return when (media.type) {
            // The cast relies on the type field agreeing with the runtime class; an item typed
            // IMAGE that is not a ChatImage would throw ClassCastException here.
            ChatMediaType.IMAGE -> build(media as ChatImage)
            ChatMediaType.VIDEO -> build(media as ChatVideo)
            else -> null
        }
    }

    /**
     * Image records keep the caption text from getText, while video records keep file size and
     * duration instead.
     */
    private fun build(image: ChatImage): ChatImageCacheData {
        return image.run {
            ChatImageCacheData(
                id,
                urlExPfx,
                sender.userId,
                timestamp,
                cursor,
                uuid,
                getText()
            )
        }
    }

    private fun build(video: ChatVideo): ChatVideoCacheData {
        return video.run {
            ChatVideoCacheData(
                id,
                urlExPfx,
                sender.userId,
                timestamp,
                cursor,
                uuid,
                fileSize,
                duration
            )
        }
    }

}
