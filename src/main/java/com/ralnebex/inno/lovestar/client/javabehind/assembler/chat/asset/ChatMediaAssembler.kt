/*
 * Turns cached chat media records into ChatImage or ChatVideo models, each with a Sender built
 * from UserAgent's cached profile of the record's sender uid. The public list method sends each
 * record through a dispatcher that picks a typed builder from the record's media type. The
 * dispatcher wraps the result in a Guava Optional, and the list method drops absent results.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.chat.asset

import com.google.common.base.Optional
import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatImage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatVideo
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatImageCacheData
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatMediaCacheData
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatVideoCacheData

object ChatMediaAssembler {

    fun assemble(dataList: List<ChatMediaCacheData>): List<ChatMedia> {
        // Records of any type other than IMAGE or VIDEO come back absent and are dropped, so the
        // result can be shorter than the input; for example, three records typed IMAGE, VIDEO and
        // something else give two items.
        return dataList.mapNotNull { assemble(it).orNull() }
    }

    /**
     * The casts assume that the type field matches the record's runtime class; if an IMAGE-typed
     * record is not a ChatImageCacheData, the cast throws ClassCastException rather than returning
     * absent.
     */
    private fun assemble(data: ChatMediaCacheData): Optional<out ChatMedia> {
        return when (data.type) {
            ChatMediaType.IMAGE -> Optional.of(assemble(data as ChatImageCacheData))
            ChatMediaType.VIDEO -> Optional.of(assemble(data as ChatVideoCacheData))
            else -> Optional.absent()
        }
    }

    /**
     * A missing text becomes an empty string; the remaining fields are copied as they are.
     */
    private fun assemble(data: ChatImageCacheData): ChatImage {
        val sender = assembleSender(data.senderUid)

        return ChatImage(
            data.id,
            data.cursor,
            data.timestamp,
            data.uuid,
            sender,
            data.urlExPfx,
            data.text ?: ""
        )
    }

    /**
     * Unlike the image builder, no defaults are applied here; fileSize and duration are passed
     * straight through.
     */
    private fun assemble(data: ChatVideoCacheData): ChatVideo {
        val sender = assembleSender(data.senderUid)

        return ChatVideo(
            data.id,
            data.cursor,
            data.timestamp,
            data.uuid,
            sender,
            data.urlExPfx,
            data.fileSize,
            data.duration
        )
    }

    /**
     * The Sender takes its uid from the record, and its signature, nickname and type from
     * UserAgent's cache.
     */
    private fun assembleSender(userId: Long): Sender {
        val userFromCache = UserAgent.getUserFromCache(userId)
        return Sender(userId, userFromCache.signature, userFromCache.nickname, userFromCache.type)
    }
}
