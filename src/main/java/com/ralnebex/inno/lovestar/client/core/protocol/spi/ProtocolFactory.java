/*
 * Supplies a protocol's parser and processor together.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.spi;

public interface ProtocolFactory {
	ProtocolParser getProtocolParser();
	ProtocolProcessor getProtocolProcessor();
}
