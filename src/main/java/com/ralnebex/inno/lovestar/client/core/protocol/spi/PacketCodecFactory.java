/*
 * Supplies the decoder and encoder that ProtocolCodecFilter fetches for each message.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.spi;

public interface PacketCodecFactory {
	PacketDecoder getDecoder();
	PacketEncoder getEncoder();
}
