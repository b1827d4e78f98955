/*
 * Gathers the sender of each chat asset into a Guava ImmutableSet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.extractor

import com.google.common.collect.ImmutableSet
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatAsset
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

import kotlin.jvm.JvmStatic

object SenderExtractor {

    @JvmStatic
    fun extractSenders(chatAssetList: List<ChatAsset>): Set<Sender> {
        // The builder ignores equal senders after the first and keeps first-seen order, so three
        // assets from two senders yield a set of two.
        val builder = ImmutableSet.Builder<Sender>()
        chatAssetList.forEach {
            builder.add(it.sender)
        }
        return builder.build()
    }
}
