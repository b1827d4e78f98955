/*
 * Holds an inbound socket packet about unbinding a pairing; every field is nullable, and none is
 * checked here.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.single

import com.ralnebex.inno.lovestar.client.core.model.user.PairingCoupleBreakupType

class SocketInboundPairingCoupleUnbindPacketData(
    /** 发起解除配对关系的用户Id */
    val sendUnbindUserId: Long?,
    val totalExpireTime: Int?,
    /** 解除配对关系发起方式 */
    val pairingCoupleBreakupType: PairingCoupleBreakupType?,
    val pendingMessageUuid: String?,
)
