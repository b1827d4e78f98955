package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.loveletter

/**
 * 发包 - 清除用户的未读情书列表.
 *
 * @property senderUid 发起清除用户未读情书列表的用户 UID
 */
class SocketOutboundClearUnreadLoveLetterListPacketData(val senderUid: Long)
