package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket

/**
 * 获取用户可提现余额的Socket发包数据.
 *
 * @property senderUid - 发送者的用户 UID
 */
class SocketOutboundRedPacketGetBalancePacketData(val senderUid: Long)
