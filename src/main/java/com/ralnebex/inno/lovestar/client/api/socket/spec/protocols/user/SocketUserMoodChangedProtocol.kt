/*
 * Message name and the one inbound key for a user mood change notice.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.user

object SocketUserMoodChangedProtocol {
    const val NAME = "USREDMD"

    object Inbound {
        /**
         * 获取[UserMoodDef]需要此值
         */
        const val SENDER_UID = "msuid"
    }
}
