package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.bot

/**
 * Only an Outbound shape is defined; seq carries the bot list sequence.
 */
object SocketUpdateBotListProtocol {
    const val NAME = "UBTL"

    object Outbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The sequence of the bot list of this user.
        const val SEQUENCE = "seq"
    }
}
