package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket

/**
 * 发送获取用户里程碑状态的Socket发包数据.
 *
 * @param senderUid current sender UID
 */
class SocketOutboundRedPacketGetMilestoneStatusPacketData(val senderUid: Long)
