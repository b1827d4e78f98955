/*
 * String keys for greeting message content; TYPE and TEXT match the tp and t keys used across
 * other content objects.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawGreetingMessageContent {
    const val TYPE = "tp"
    const val TEXT = "t"
}
