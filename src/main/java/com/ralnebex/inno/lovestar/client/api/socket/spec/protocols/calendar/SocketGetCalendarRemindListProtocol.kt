package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.calendar

/**
 * The protocol/request for getting calendar reminder list.
 */
object SocketGetCalendarRemindListProtocol {
    /**
     * Request and reply share this name; the reply list arrives under clndrl, not the anniversary
     * key annvrsrsl.
     */
    const val NAME = "CLNDR"

    object Outbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
    }

    object Inbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The list of calendar remind commands.
        const val REMIND_LIST = "clndrl"
    }
}
