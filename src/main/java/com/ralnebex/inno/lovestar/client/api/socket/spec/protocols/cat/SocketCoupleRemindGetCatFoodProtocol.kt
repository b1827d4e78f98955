package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.cat

/**
 * The push protocol for reminding to get cat food.
 */
object SocketCoupleRemindGetCatFoodProtocol {
    /**
     * NAME lacks the CPL prefix of the other cat protocols, so match it exactly.
     */
    const val NAME = "RMDGCTFD"

    object Inbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The unique identifier of the message.
        const val UUID = "uuid"
        // The avatar of the couple.
        const val COUPLE_AVATAR = "avtr"
        // The message.
        const val MESSAGE = "ctt"
    }
}
