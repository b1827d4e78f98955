/*
 * String keys for love letter message content: a letter id and a read flag.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawLoveLetterMessageContent {
    const val LETTER_ID = "ltrid"
    const val READ = "l_rd"
}
