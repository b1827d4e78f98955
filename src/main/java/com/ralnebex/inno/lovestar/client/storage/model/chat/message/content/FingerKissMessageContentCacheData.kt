/*
 * Common contract for cached finger kiss contents. Each implementation exposes only its
 * FingerKissMessageContent.Type.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent

interface FingerKissMessageContentCacheData {

    val fingerKissMessageType: FingerKissMessageContent.Type

}
