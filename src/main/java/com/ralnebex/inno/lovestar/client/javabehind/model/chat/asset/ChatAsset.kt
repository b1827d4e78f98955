/*
 * Abstract base that stores the id, cursor, timestamp, uuid and sender shared by the chat asset
 * subclasses.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset

import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

abstract class ChatAsset protected constructor(
    val id: Long,
    val cursor: Long,
    val timestamp: Long,
    val uuid: String,
    val sender: Sender
)
