package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket

/**
 * 领取红包确认的Socket发包数据.
 *
 * @property senderUid - 发送者的用户 UID
 * @property redPacketUuid - 红包的 UUID
 */
class SocketOutboundRedPacketConfirmPacketData(val senderUid: Long, val redPacketUuid: String)
