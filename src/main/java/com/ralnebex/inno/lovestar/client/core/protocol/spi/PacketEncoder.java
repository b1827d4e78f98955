/*
 * Turns an outgoing message object into its string form for the given session.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.spi;

import com.ralnebex.inno.lovestar.client.core.connection.IoSession;

public interface PacketEncoder {
	String encode(IoSession session, Object packetBody);
}
