/*
 * Parses a raw text packet into a JsonObject through the common JSON factory and ignores the
 * session.
 */
package com.ralnebex.inno.lovestar.client.core.json;

import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.lovestar.client.core.connection.IoSession;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.PacketDecoder;

/**
 * Json Packet Decoder
 */
public final class JsonPacketDecoder implements PacketDecoder {

    public Object decode(IoSession session, String rawData) {
        // Malformed input is logged and yields null instead of an exception, so callers must check
        // the result for null.
        try {
            return JsonFactory.createJsonObject(rawData);
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }
}
