/*
 * Names the inbound touching message, which carries only the two user ids.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketFingerKissTouchingProtocol {
    const val NAME = "SCRNTCHING"

    object Inbound {
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
    }

}
