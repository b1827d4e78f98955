package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor;

/**
 * Base of the processors of socket inbound packets.
 */
public abstract class AbstractSocketInboundPacketProcessor extends AbstractInboundPacketProcessor {
}
