/*
 * Pairs a list of private chat messages with the dialogistUid they belong to.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

class GetPrivateChatMessagesResponseData(
    val messages: List<LbMessage>,
    val dialogistUid: Long
)
