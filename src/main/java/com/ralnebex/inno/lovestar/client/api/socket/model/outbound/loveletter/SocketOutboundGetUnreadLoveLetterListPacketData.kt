package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.loveletter

/**
 * 发包 - 获取用户的未读情书列表.
 *
 * @property senderUid 发起获取用户未读情书列表请求的用户
 */
class SocketOutboundGetUnreadLoveLetterListPacketData(val senderUid: Long)
