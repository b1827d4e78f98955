/*
 * String keys for finger kiss message content; RANK uses the same string as
 * RawGameMessageContent.RANK.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawFingerKissMessageContent {
    const val DURATION = "dur"
    const val RANK = "rnk"
    const val ABOVE_PERCENTAGE = "prcntg"
}
