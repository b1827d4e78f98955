/*
 * Holds only the message name for a finger kiss reminder, with no payload keys declared.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketRemindFingerKissProtocol {
    const val NAME = "FKRMDDRN"
}
