/*
 * Chat asset that carries a list of server link items and adds no behaviour beyond the base
 * fields.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChatLinkItemData
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

class ChatLink(
    id: Long,
    cursor: Long,
    timestamp: Long,
    uuid: String,
    sender: Sender,
    val linkList: List<ServerChatLinkItemData>
) : ChatAsset(id, cursor, timestamp, uuid, sender)
