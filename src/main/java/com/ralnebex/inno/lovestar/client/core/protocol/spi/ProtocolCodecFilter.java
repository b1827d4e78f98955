/*
 * Filter that converts between message objects and strings. Outgoing messages go through the
 * factory's encoder before reaching the next filter. Received messages, which must be strings, go
 * through its decoder.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.spi;

import com.ralnebex.inno.lovestar.client.core.connection.IoFilter;
import com.ralnebex.inno.lovestar.client.core.connection.IoFilterAdapter;
import com.ralnebex.inno.lovestar.client.core.connection.IoSession;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

public class ProtocolCodecFilter extends IoFilterAdapter {

	private final PacketCodecFactory codecFactory;
	
	
	/*
	 * Constructors
	 */
	
	public ProtocolCodecFilter(PacketCodecFactory codecFactory) {
		this.codecFactory = codecFactory;
	}
	
	
	/*
	 * Override Methods
	 */
	
	@Override
	public void filterWrite(final IoFilter.NextFilter nextFilter, final IoSession session, Object message) {
		// Any exception from encoding or from the next filter is logged and swallowed, so the
		// write is dropped and the caller sees no error.
		try {
			nextFilter.filterWrite(session, codecFactory.getEncoder().encode(session, message));
		} catch (Exception e) {
			Logger.log(e);
		}
	}
	
	@Override
	public void onMessageReceived(NextFilter nextFilter, IoSession session, Object message) {
		// A non-string message throws ClassCastException here, and decoding errors propagate
		// because nothing catches them.
		nextFilter.onMessageReceived(session, codecFactory.getDecoder().decode(session, (String)message));
	}

}
