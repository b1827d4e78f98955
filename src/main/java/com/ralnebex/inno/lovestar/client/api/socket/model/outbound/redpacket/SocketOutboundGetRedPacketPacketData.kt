package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket

/**
 * 获取用户的可领取红包列表请求对象
 *
 * @property senderUid current sender UID
 */
class SocketOutboundGetRedPacketPacketData(val senderUid: Long)
