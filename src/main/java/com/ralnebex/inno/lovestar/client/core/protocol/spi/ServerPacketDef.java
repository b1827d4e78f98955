/*
 * A server packet that fills itself in from a received message through parse.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.spi;

public interface ServerPacketDef {
	void parse(Object message);
}
