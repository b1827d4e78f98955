/*
 * Base type that keeps the session id carried by inbound socket data.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base

abstract class AbstractSocketInboundDataWithSessionId(val sessionId: String)
