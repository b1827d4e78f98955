/*
 * Declares the single type key tp for system message content.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawSystemMessageContent {
    const val TYPE = "tp"
}
