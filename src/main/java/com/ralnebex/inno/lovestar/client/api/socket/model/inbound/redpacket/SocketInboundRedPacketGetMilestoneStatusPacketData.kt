package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket

import com.ralnebex.inno.lovestar.client.core.model.redpacket.RedPacketMilestoneStatus

/**
 * 红包里程碑状态。
 */
class SocketInboundRedPacketGetMilestoneStatusPacketData(
    /** 里程碑状态。 */
    val status: RedPacketMilestoneStatus
)
