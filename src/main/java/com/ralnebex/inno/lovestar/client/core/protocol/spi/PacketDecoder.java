/*
 * Turns a received string body into a message object for the given session.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.spi;

import com.ralnebex.inno.lovestar.client.core.connection.IoSession;

public interface PacketDecoder {
	Object decode(IoSession session, String encodedPacketBody);
}
