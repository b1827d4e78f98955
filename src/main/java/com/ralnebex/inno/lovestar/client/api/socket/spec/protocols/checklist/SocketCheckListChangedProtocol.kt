/*
 * Names the server message that signals a checklist change, and the keys for reading who changed
 * it, the payload and the affected task.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.checklist

object SocketCheckListChangedProtocol {
    const val NAME = "LVLSTDN"

    object Inbound {
        const val SENDER_UID = "msuid"
        const val DATA = "msg"
        const val TASK_ID = "referid"
    }

}
