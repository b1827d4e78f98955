/*
 * Handles moment background changes by broadcasting a push that carries the bound user's nickname.
 * This happens only when the current user did not send the change and a bound user exists.
 */
package com.ralnebex.lovestar.service.listenerimpl

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMomentEventListener
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.moment.SocketInboundMomentBackgroundChangedPacketData
import com.ralnebex.lovestar.service.BroadcastSendUtils

/**
 *
 * 监听朋友圈背景设置类
 */
class MomentEventListenerImpl : EmptyMomentEventListener() {
    override fun onBackgroundChanged(data: SocketInboundMomentBackgroundChangedPacketData) {
        // Changes sent by the current user are skipped, so the user is not notified about their
        // own edits.
        if(data.senderUid == Me.get().userId) {
            return
        }
        val loveUser = MeFacade.getBoundUser()
        // Without a bound user there is no nickname to send, so no broadcast goes out.
        if (loveUser != null) {
            BroadcastSendUtils.sendBroadcastWithMomentBackgroundChangedPush(59399, loveUser.nickname)
        }
    }
}
