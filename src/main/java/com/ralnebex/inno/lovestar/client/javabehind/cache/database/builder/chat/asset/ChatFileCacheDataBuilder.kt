/*
 * Converts chat file models into ChatFileCacheData records for the local cache, one record per
 * input file in input order, copying fields by position and keeping only the sender's user id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.asset

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatFileCacheData

import kotlin.jvm.JvmStatic

object ChatFileCacheDataBuilder {

    @JvmStatic
    fun build(chatFiles: Iterable<ChatFile>): List<ChatFileCacheData> {
        return chatFiles.map { build(it) }
    }

    private fun build(chatFile: ChatFile): ChatFileCacheData {
        return with(chatFile) {
            // A missing size or duration is stored as -1, and a missing title or artist as an
            // empty string.
            ChatFileCacheData(
                id,
                cursor,
                timestamp,
                uuid,
                sender.userId,
                urlExPfx,
                getSize() ?: -1,
                filename,
                getTitle() ?: "",
                getArtist() ?: "",
                duration ?: -1
            )
        }
    }

}
