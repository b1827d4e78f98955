/*
 * Builds one protocol's pieces: its codec factory, five IoFilters, and its init and ping outbound
 * packets. The packets serialize under their SocketOutboundPacket annotation name.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.spi;

import com.ralnebex.inno.lovestar.client.core.connection.IoFilter;
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket;

public interface ProtocolProcessor {
	PacketCodecFactory createPacketCodecFactory();
	IoFilter createProtocolParserFilter();
	IoFilter createAuthenticationFilter();
	IoFilter createAppVersionFilter();
	IoFilter createSignatureParserFilter();
	IoFilter createResponseRequiredPacketFilter();
	AbstractSocketOutboundPacket createInitPacket();
	AbstractSocketOutboundPacket createPingPacket();
}
