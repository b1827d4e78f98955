/*
 * Turns cached chat file records into ChatFile models, each with a Sender built from the record's
 * sender uid and that user's cached profile from UserAgent. The public list method maps each
 * record through the private single-record builder, so output order and length match the input.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.chat.asset

import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatFileCacheData

object ChatFileAssembler {

    fun assemble(dataList: Iterable<ChatFileCacheData>): List<ChatFile> {
        return dataList.map(ChatFileAssembler::assemble)
    }

    /**
     * Missing size and duration become -1, and missing title and artist become empty strings, so
     * every ChatFile field is non-null.
     */
    private fun assemble(data: ChatFileCacheData): ChatFile {
        val sender = assembleSender(data.senderUid)

        return ChatFile(
            data.id,
            data.cursor,
            data.timestamp,
            data.uuid,
            data.urlExPfx,
            data.size?.toLong() ?: -1L,
            data.filename,
            sender,
            data.title ?: "",
            data.artist ?: "",
            data.duration ?: -1
        )
    }

    /**
     * Only the uid comes from the record; signature, nickname and user type come from the
     * UserAgent cache lookup.
     */
    private fun assembleSender(userId: Long): Sender {
        val userFromCache = UserAgent.getUserFromCache(userId)
        return Sender(userId, userFromCache.signature, userFromCache.nickname, userFromCache.type)
    }
}
