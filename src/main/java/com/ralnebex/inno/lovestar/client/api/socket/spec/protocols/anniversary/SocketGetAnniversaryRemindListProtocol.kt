package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.anniversary

/**
 * The protocol/request for getting anniversary reminder list.
 */
object SocketGetAnniversaryRemindListProtocol {
    /**
     * Request and reply share this name; Outbound carries only msuid, Inbound adds the list under
     * annvrsrsl.
     */
    const val NAME = "ANNVRSRS"

    object Outbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
    }

    object Inbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The list of anniversaries.
        const val ANNIVERSARY_LIST = "annvrsrsl"
    }
}
