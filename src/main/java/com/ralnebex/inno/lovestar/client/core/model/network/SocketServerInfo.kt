/*
 * Socket host and port, compared and hashed by both fields.
 */
package com.ralnebex.inno.lovestar.client.core.model.network

data class SocketServerInfo(val host: String, val port: Int)
