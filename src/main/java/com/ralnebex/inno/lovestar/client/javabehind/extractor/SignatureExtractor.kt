/*
 * Maps each sender's user id to a non-empty signature found in the messages of a list of convos,
 * merging one convo at a time into a single HashMap.
 */
package com.ralnebex.inno.lovestar.client.javabehind.extractor

import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmChatConvoData

import kotlin.jvm.JvmStatic

object SignatureExtractor {
    @JvmStatic
    fun extractSenderSignature(dataList: List<HmChatConvoData>): Map<Long, String> {
        val map = HashMap<Long, String>()
        dataList.forEach {
            // For a user seen in several messages, the last non-empty signature in list order
            // wins.
            map.putAll(extractSenderSignature(it))
        }
        return map
    }

    private fun extractSenderSignature(data: HmChatConvoData): Map<Long, String> {
        val map = HashMap<Long, String>()
        data.messageDataList.forEach {
            // Because empty signatures are skipped, an empty one never overwrites a non-empty one
            // already stored.
            if (it.senderData.signature.isNotEmpty()) {
                map[it.senderData.userId] = it.senderData.signature
            }
        }
        return map
    }
}
