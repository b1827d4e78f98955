/*
 * Defines the key names read from a server message announcing a changed moment background; there
 * is no request side.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.moment

/**
 * 位置背景图改变
 * rsp： {
 *      "uuid",
 *      "msuid",
 *      "bckgrnd",
 * }
 */
object SocketMomentBackgroundChangedProtocol {

    const val NAME = "MMNTBGN"

    object Inbound {
        const val UUID = "uuid"
        const val SENDER_UID = "msuid"

        // background url
        const val BACKGROUND_URL = "bckgrnd"
    }

}
