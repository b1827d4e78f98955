/*
 * Wraps a nullable list of user statuses; null is distinct from an empty list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user

import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.ServerUserStatusData

class SocketInboundUserStatusListPacketData(val userStatusList: List<ServerUserStatusData>?)
