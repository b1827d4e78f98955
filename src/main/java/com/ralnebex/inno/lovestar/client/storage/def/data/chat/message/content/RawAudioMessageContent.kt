/*
 * String keys for audio message content; DURATION, LISTENED and LISTENED_COUNT use longer strings
 * than the dur and lc keys in RawAudioFileMessageContent.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawAudioMessageContent {
    const val URL = "url"
    const val DURATION = "duration"
    const val ATTACHMENT_UPLOADED = "au"
    const val LISTENED = "listened"
    const val LISTENED_COUNT = "listenedCount"
}
