/*
 * Holds one hm reply's private chat convos together with the kind of request they answer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol

class HmPrivateChatConvoListData(
    val requestType: SocketHmProtocol.RequestType,
    val dataList: List<HmChatConvoData>,
)
