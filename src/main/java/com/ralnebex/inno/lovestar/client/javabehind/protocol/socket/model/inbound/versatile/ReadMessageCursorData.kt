/*
 * Pairs an optional cursor with optional per-room read-message entries.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile

class ReadMessageCursorData(val cursor: Long?, val dataList: List<SocketInboundHmPacketData.ReadMessageChatRoom>?)
