package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor

import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.AbstractSocketInboundRemoveMessagePacketProcessor

/**
 * The remove and revoke replies (DLM), with the handling of its base.
 */
class SocketInboundRemoveMessagePacketProcessor : AbstractSocketInboundRemoveMessagePacketProcessor()
