/*
 * Base class for outbound socket packets. serialize wraps the subclass's getSerializedData result
 * in a one-entry JSON object. The key of that entry is the protocol name taken from the concrete
 * class's SocketOutboundPacket annotation.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound;

import com.ralnebex.inno.client.common.json.JsonBuilder;
import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket;
import com.ralnebex.inno.lovestar.client.core.util.ReflectUtil;

public abstract class AbstractSocketOutboundPacket {

	/*
	 * Final method
	 */
	
	public final JsonObject serialize() {
		return new JsonBuilder()
				.append(getProtocolName(), getSerializedData())
				.build();
	}
	
	
	/*
	 * Inner methods
	 */
	
	private String getProtocolName() {
		Class<?> clazz = getClass();
		// The protocol name argument is evaluated before getSerializedData. An unannotated
		// subclass therefore fails here at serialize time with a RuntimeException, and its data is
		// never built.
		if (!ReflectUtil.isAnnotationPresent(clazz, SocketOutboundPacket.class)) {
			throw new RuntimeException("Socket protocol name not defined.");
		}
		return ReflectUtil.getAnnotation(clazz, SocketOutboundPacket.class).value();
	}
	
	
	/*
	 * Abstract methods
	 */
	
	protected abstract JsonObject getSerializedData();
	
}
