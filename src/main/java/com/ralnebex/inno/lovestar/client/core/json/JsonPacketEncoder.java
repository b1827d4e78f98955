/*
 * Turns an outgoing JsonObject into its string form and ignores the session.
 */
package com.ralnebex.inno.lovestar.client.core.json;

import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.lovestar.client.core.connection.IoSession;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.PacketEncoder;

/**
 * Json Packet Encoder
 */
public final class JsonPacketEncoder implements PacketEncoder {

    public String encode(IoSession session, Object rawData) {
        // rawData must be a JsonObject. Any other type throws ClassCastException, and null throws
        // NullPointerException.
        return ((JsonObject) rawData).toString();
    }
}
