/*
 * Names which kind of data changed, as a SocketDataChangedProtocol.Type, and for which group id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol

class SocketDataChangedResponseData(val type: SocketDataChangedProtocol.Type, val groupId: Long)
