/*
 * Turns an inbound couple-unbind packet into a PairingUserUnboundEvent and fires it through
 * MeEventManager. The event carries the packet's total expire time, breakup type and pending
 * message uuid, and the processor keeps no state.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.single

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.single.SocketInboundPairingCoupleUnbindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MeEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.PairingUserUnboundEvent

/**
 * 配对情侣解绑数据包处理.
 *
 */
class SocketInboundPairingCoupleUnbindProcessor {

    fun process(data: SocketInboundPairingCoupleUnbindPacketData) {
        // 触发监听：配对情侣关系解绑事件
        MeEventManager.fire(PairingUserUnboundEvent(data.totalExpireTime, data.pairingCoupleBreakupType, data.pendingMessageUuid))
    }
}
