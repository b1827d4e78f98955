/*
 * Marker interface with no members, so implementing it requires no methods.
 */
package com.ralnebex.inno.lovestar.client.common.event.listener.def

interface SocketEventListener
