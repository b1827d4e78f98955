/*
 * Wraps one user status, reusing the HTTP inbound model; the value may be null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user

import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.ServerUserStatusData

class SocketInboundUserStatusPacketData(val userStatusData: ServerUserStatusData?)
