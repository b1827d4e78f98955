/*
 * Parses a received message and delivers the resulting ServerPacketDef through the callback.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.spi;

import com.ralnebex.inno.lovestar.client.core.util.Callback;

public interface ProtocolParser {
	void parseMessageAsync(Object message, Callback<ServerPacketDef> callback);
}
